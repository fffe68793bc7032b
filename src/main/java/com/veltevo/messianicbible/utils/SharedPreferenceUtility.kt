/*
 * A thin wrapper over one private preferences file. Each getInstance call builds a new wrapper
 * from the application context.
 */
package com.veltevo.messianicbible.utils

import android.content.Context

/**
 * The app's settings, all in one preferences file.
 */
class SharedPreferenceUtility private constructor(context: Context) {

    private val preferences = context.getSharedPreferences("messianicbible", Context.MODE_PRIVATE)

    /**
     * apply saves in the background, so the call returns before the write reaches disk.
     */
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    fun getBoolean(key: String): Boolean = preferences.getBoolean(key, false)

    companion object {
        fun getInstance(context: Context) = SharedPreferenceUtility(context.applicationContext)
    }
}
