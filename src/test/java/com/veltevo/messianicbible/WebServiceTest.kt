/*
 * Calls each repository of the app against the local server that TestServer.start() points the
 * base URLs at; the init block does this before any test makes a call. Some calls run inside
 * runBlocking and return the parsed body directly, while others return a Retrofit Call that
 * execute() runs on the test thread. Result "1" carries data, and "0" is a refusal, which for app
 * data comes with no data at all.
 */
package com.veltevo.messianicbible

import com.veltevo.messianicbible.repository.AppConfigRepository
import com.veltevo.messianicbible.repository.AppDataRepository
import com.veltevo.messianicbible.repository.CategoryDetailRepository
import com.veltevo.messianicbible.repository.GCMDeviceDetailsRepository
import com.veltevo.messianicbible.repository.PushNotificationRepository
import com.veltevo.messianicbible.repository.ReportRepository
import com.veltevo.messianicbible.repository.TitleRepository
import com.veltevo.messianicbible.retrofit.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * Each repository call, answered by the stand-in server and parsed into its model.
 */
class WebServiceTest {
    private val app = "com.veltevo.messianicbible"

    /**
     * JUnit makes a new instance for each test, so the properties are set again before every
     * test's calls.
     */
    init {
        TestServer.start()
    }

    @Test
    fun appDataOfThePackageAndRefusalOfAnUnknownOne() = runBlocking {
        // The package name selects the app's entry in the server's data.
        val appData = AppDataRepository().getAppData(app)!!
        assertEquals("1", appData.result)
        assertEquals("2", appData.data!!.bible_audio_info.audio_basepath_type)
        assertEquals("https://example.org/kjv", appData.data!!.copyright_info.copyright_url)
        // An unknown package still gets a body, with result "0" and null data, rather than an HTTP
        // error.
        val unknown = AppDataRepository().getAppData("org.example.other")!!
        assertEquals("0", unknown.result)
        assertNull(unknown.data)
    }

    @Test
    fun appConfigOfThePackage() {
        assertEquals("2.4", AppConfigRepository().getAppConfig(app)!!.execute().body()!!.data!!.app_version)
        assertEquals("0", AppConfigRepository().getAppConfig("org.example.other")!!.execute().body()!!.result)
    }

    @Test
    fun appConfigThroughTheImagesHost() {
        // The same config, reached through the images host's client, whose base URL
        // TestServer.start() also points at the server.
        assertEquals("2.4", ApiClient.getClientImageInterface().fetchAppConfig(app).execute().body()!!.data!!.app_version)
    }

    @Test
    fun imageAndVideoCategoriesOfAnApp() {
        val titles = TitleRepository()
        // Categories are keyed by app id, 11 for images and 12 for videos. Id 99 has none, so the
        // answer carries result "0".
        assertEquals(listOf("Psalms", "Promises"), titles.getTitle("11", "android", app, "2.4")!!.execute().body()!!.data!!.map { it.title })
        assertEquals(listOf("Gospels"), titles.getVideosTitle("12", "android", app, "2.4")!!.execute().body()!!.data!!.map { it.title })
        assertEquals("0", titles.getTitle("99", "android", app, "2.4")!!.execute().body()!!.result)
    }

    @Test
    fun imagesVideosAndWallpapersOfACategoryUpToThePageLimit() {
        val details = CategoryDetailRepository()
        // The last argument is the page limit. A limit of 2 trims category 21 to its first two
        // images, while 10 is above the three wallpapers of that category, so all three come back.
        assertEquals(listOf("101", "102"), details.getImages("21", "android", app, "2.4", "2")!!.execute().body()!!.data!!.map { it.id })
        assertEquals(listOf("videos/201.mp4", "videos/202.mp4"),
            details.getVideos("31", "android", app, "2.4", "10")!!.execute().body()!!.data!!.map { it.video_url })
        assertEquals(3, details.getWallpaper("21", "android", app, "2.4", "10")!!.execute().body()!!.data!!.size)
    }

    @Test
    fun aReportIsTakenAndRefusedWithAnEmptyField() = runBlocking {
        val reports = ReportRepository()
        assertEquals("1", reports.reportContent("user-1", "101", "image", "Not a verse")!!.execute().body()!!.result)
        // An empty message is refused just like a missing field.
        assertEquals("0", reports.reportContent("user-1", "101", "image", "")!!.execute().body()!!.result)
    }

    @Test
    fun aDeviceIsRegisteredThenUpdatedAndOnlyAKnownDeviceRecordsAView() = runBlocking {
        val devices = GCMDeviceDetailsRepository()
        // An inner runBlocking, so register() can be called as a plain function that returns the
        // message.
        fun register(token: String) = runBlocking {
            devices.updateGCMId("7", "1", "device-1", token, "android", "live", "Messianic Bible", "2.4", "15", "en", "US", app)!!.message
        }
        // The server keeps devices by appDeviceId for as long as it runs, so the same id sent a
        // second time is answered as an update.
        assertEquals("Device registered", register("token-1"))
        assertEquals("Device updated", register("token-2"))
        val notifications = PushNotificationRepository()
        assertEquals("1", notifications.viewedPushNotification("7", "device-1", "55", app)!!.result)
        // device-2 was never registered, so its view is refused.
        assertEquals("0", notifications.viewedPushNotification("7", "device-2", "55", app)!!.result)
    }
}
