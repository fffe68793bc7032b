/*
 * Fetches app data for a package name from the scripture API through a suspending Retrofit call.
 */
package com.veltevo.messianicbible.repository

import com.veltevo.messianicbible.model.AppData
import com.veltevo.messianicbible.retrofit.ApiClient
import com.veltevo.messianicbible.retrofit.ApiInterface

class AppDataRepository {

    private var apiInterface: ApiInterface? = null

    init {
        apiInterface = ApiClient.getClientInterface()
    }

    /**
     * Must be called from a coroutine; Retrofit runs the request and throws on HTTP errors or
     * unparsable replies.
     */
    suspend fun getAppData(packageName: String?): AppData? {
        if (apiInterface == null)
            return null
        return apiInterface!!.fetchAppData(packageName)
    }

}
