/*
 * Requests the image and video category lists for an app from the media API, each as an unexecuted
 * Call.
 */
package com.veltevo.messianicbible.repository

import com.veltevo.messianicbible.model.Categories
import com.veltevo.messianicbible.retrofit.ApiClient
import com.veltevo.messianicbible.retrofit.ApiInterface
import retrofit2.Call

class TitleRepository {

    private var apiInterface: ApiInterface? = null

    init {
        apiInterface = ApiClient.getBookmaddieInterface()
    }

    /**
     * Posts the four fields to the image category endpoint; getVideosTitle differs only in using
     * the video category endpoint. Both return null when no client is held.
     */
    fun getTitle(appId: String, deviceType: String, packageName: String, appVersion: String): Call<Categories>? {
        if (apiInterface == null)
            return null
        return apiInterface!!.fetchTitle(appId, deviceType, packageName, appVersion)
    }

    fun getVideosTitle(appId: String, deviceType: String, packageName: String, appVersion: String): Call<Categories>? {
        if (apiInterface == null)
            return null
        return apiInterface!!.fetchVideosTitle(appId, deviceType, packageName, appVersion)
    }
}
