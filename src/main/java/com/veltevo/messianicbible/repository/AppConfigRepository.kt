/*
 * Obtains the app configuration for a package name from the media API client, which is built once
 * per repository instance.
 */
package com.veltevo.messianicbible.repository

import com.veltevo.messianicbible.model.AppConfig
import com.veltevo.messianicbible.retrofit.ApiClient
import com.veltevo.messianicbible.retrofit.ApiInterface
import retrofit2.Call

class AppConfigRepository {

    private var apiInterface: ApiInterface? = null

    init {
        apiInterface = ApiClient.getBookmaddieInterface()
    }

    /**
     * Returns an unexecuted Call, or null when no client is held; the caller must execute or
     * enqueue it.
     */
    fun getAppConfig(packageName: String): Call<AppConfig>? {
        if (apiInterface == null)
            return null
        return apiInterface!!.fetchAppConfig(packageName)
    }

}
