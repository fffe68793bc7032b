/*
 * Builds per-category list requests for images, videos and wallpapers against the media API. Each
 * method forwards the same five form fields unchanged and returns an unexecuted Call, so the
 * caller handles paging and dispatch.
 */
package com.veltevo.messianicbible.repository

import com.veltevo.messianicbible.model.ImagesEntity
import com.veltevo.messianicbible.model.VideosEntity
import com.veltevo.messianicbible.model.WallpaperEntity
import com.veltevo.messianicbible.retrofit.ApiClient
import com.veltevo.messianicbible.retrofit.ApiInterface
import retrofit2.Call

class CategoryDetailRepository {

    /**
     * Set once in init; the safe calls below yield null instead of a Call when it is absent.
     */
    private var apiInterface: ApiInterface?

    init {
        apiInterface = ApiClient.getBookmaddieInterface()
    }

    fun getImages(catId: String?, deviceType: String?, packageName: String?, appVersion: String?, pageLimit: String?): Call<ImagesEntity>? {
        return apiInterface?.fetchImages(catId, deviceType, packageName, appVersion, pageLimit)
    }

    fun getVideos(catId: String?, deviceType: String?, packageName: String?, appVersion: String?, pageLimit: String?): Call<VideosEntity>? {
        return apiInterface?.fetchVideos(catId, deviceType, packageName, appVersion, pageLimit)
    }

    /**
     * Hits the same endpoint as getImages, but the reply is parsed into WallpaperEntity.
     */
    fun getWallpaper(catId: String?, deviceType: String?, packageName: String?, appVersion: String?, pageLimit: String?): Call<WallpaperEntity>? {
        return apiInterface?.fetchWallpaper(catId, deviceType, packageName, appVersion, pageLimit)
    }

}
