/*
 * Declares the HTTP endpoints that the repositories call, each a form-encoded POST whose path
 * resolves against the base URL of the proxy that ApiClient built. Methods that return Call only
 * describe a request, which runs on execute or enqueue. Suspend methods run the request when
 * awaited, return the parsed body directly and throw on non-success responses. Gson converts each
 * reply into the declared model type.
 */
package com.veltevo.messianicbible.retrofit

import com.veltevo.messianicbible.model.AppConfig
import com.veltevo.messianicbible.model.AppData
import com.veltevo.messianicbible.model.Categories
import com.veltevo.messianicbible.model.DeviceGCM
import com.veltevo.messianicbible.model.ImagesEntity
import com.veltevo.messianicbible.model.Reportclim
import com.veltevo.messianicbible.model.VideosEntity
import com.veltevo.messianicbible.model.WallpaperEntity
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiInterface {

    /**
     * The non-null String parameters mean Kotlin callers must supply all four fields.
     */
    @FormUrlEncoded
    @POST("bible_app_v2/api/main_list/get_image_cat_list_by_app_id")
    fun fetchTitle(@Field("app_id") appId: String, @Field("device_type") deviceType: String,
                   @Field("package_name") packageName: String, @Field("app_version") appVersion: String): Call<Categories>

    @FormUrlEncoded
    @POST("bible_app_v2/api/main_list/get_video_cat_list_by_app_id")
    fun fetchVideosTitle(@Field("app_id") appId: String, @Field("device_type") deviceType: String,
                         @Field("package_name") packageName: String, @Field("app_version") appVersion: String): Call<Categories>

    /**
     * Nullable fields are allowed here; Retrofit leaves a field out of the form body when its
     * value is null, so the server sees it as absent rather than empty.
     */
    @FormUrlEncoded
    @POST("bible_app_v2/api/main_list/get_image_list_by_cat_id")
    fun fetchImages(@Field("category_id") catId: String?, @Field("device_type") deviceType: String?,
                   @Field("package_name") packageName: String?, @Field("app_version") appVersion: String?,
                   @Field("page_limit") pageLimit: String?): Call<ImagesEntity>

    @FormUrlEncoded
    @POST("bible_app_v2/api/main_list/get_video_list_by_cat_id")
    fun fetchVideos(@Field("category_id") catId: String?, @Field("device_type") deviceType: String?,
                   @Field("package_name") packageName: String?, @Field("app_version") appVersion: String?,
                   @Field("page_limit") pageLimit: String?): Call<VideosEntity>

    /**
     * Posts to the same path as fetchImages with the same fields; only the Gson target differs, so
     * the reply must fit the shape of WallpaperEntity.
     */
    @FormUrlEncoded
    @POST("bible_app_v2/api/main_list/get_image_list_by_cat_id")
    fun fetchWallpaper(@Field("category_id") catId: String?, @Field("device_type") deviceType: String?,
                       @Field("package_name") packageName: String?, @Field("app_version") appVersion: String?,
                       @Field("page_limit") pageLimit: String?): Call<WallpaperEntity>

    /**
     * Field names here are lowercase without underscores, unlike the list endpoints, and each must
     * match the server's keys exactly.
     */
    @FormUrlEncoded
    @POST("bible-app/site/webservice/api/reportMediaAbuse.json")
    fun reportContent(@Field("userid") userid: String?, @Field("mediaid") mediaid: String?,
                              @Field("mediatype") mediatype: String?, @Field("reportmsg") reportmsg: String?): Call<Reportclim>

    /**
     * Mixes snake_case and camelCase field names. Each string must match what the server reads, so
     * renaming a Kotlin parameter changes nothing on the wire, but changing an annotation value
     * does.
     */
    @FormUrlEncoded
    @POST("BibleReplications/API/UpdateDeviceToAndroid.php")
    suspend fun updateDevice(@Field("dev_app_id") devAppId: String?, @Field("dev_id_type") devIdType: String?,
                     @Field("appDeviceId") appDeviceId: String?, @Field("dev_gcm_id") devGCMId: String?,
                     @Field("appDevice") appDevice: String?, @Field("appMode") appMode: String?,
                     @Field("appName") appName: String?, @Field("appVersion") appVersion: String?,
                     @Field("deviceVersion") deviceVersion: String?, @Field("language") language: String?,
                     @Field("country_code") countryCode: String?, @Field("package_name") packageName: String?): DeviceGCM

    @FormUrlEncoded
    @POST("BibleReplications/API/ViewedPushNotifyToAndroid.php")
    suspend fun viewedPushNotification(@Field("dev_app_id") devAppId: String?, @Field("appDeviceId") appDeviceId: String?,
                               @Field("push_notify_id") pushNotifyId: String?, @Field("package_name") packageName: String?): DeviceGCM

    /**
     * Keyed by android_package_name, as fetchAppConfig is, although their repositories send the
     * two through different base URLs.
     */
    @FormUrlEncoded
    @POST("BibleReplications/API/getAppInfo_development.php")
    suspend fun fetchAppData(@Field("android_package_name") packageName: String?): AppData

    @FormUrlEncoded
    @POST("imagequotes_new/API/ImageApp_Config/get_ImageApp_config")
    fun fetchAppConfig(@Field("android_package_name") packageName: String): Call<AppConfig>
}
