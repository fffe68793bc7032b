/*
 * Starts the app from SplashActivity under Robolectric and checks what it stores and where it
 * leads. startApp() runs the splash, advances the main looper so the delayed start of HomeActivity
 * fires, then builds HomeActivity from that same intent and prints each screen. TestServer.start()
 * sets the base URLs as system properties. Each test reads the app's shared-preferences singleton
 * afterwards to see which downloaded app data the splash kept.
 */
package com.veltevo.messianicbible

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.veltevo.messianicbible.activity.HomeActivity
import com.veltevo.messianicbible.activity.ReadingActivity
import com.veltevo.messianicbible.activity.SearchActivity
import com.veltevo.messianicbible.activity.SplashActivity
import com.veltevo.messianicbible.activity.VerseOfTheDayActivity
import com.veltevo.messianicbible.database.DBHelper
import com.veltevo.messianicbible.model.Verse
import com.veltevo.messianicbible.utils.SharedPreferenceUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * SplashActivity stores the app data and opens HomeActivity, which leads on.
 * Run alone (README), it prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The application Robolectric creates anew for each test, so preferences start empty in every
     * test.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The same singleton the app writes to, so values stored during startApp are visible here.
     */
    private val preferences = SharedPreferenceUtility.getInstance(context)

    private fun startApp(): HomeActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        printScreen(splash)
        // The splash opens HomeActivity only after main-looper time passes. Idling one second lets
        // that posted start run; without it nextStartedActivity would still be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // Home is built from the splash's own intent, so any extras the splash put on it reach
        // Home.
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup().get().also { printScreen(it) }
    }

    @Test
    fun onlineStartStoresTheAppDataKeepsAStoredThemeColourAndOpensHome() {
        // The returned URL is the server root, from which the expected audioPath below is built.
        val url = TestServer.start()
        preferences.putString("themeColor", "#123456")
        startApp()
        assertEquals("1", preferences.getString("isShowMP3", null))
        // The server's relative audio base path comes back absolute: the server URL, then audio/,
        // then the package name.
        assertEquals(url + "audio/com.veltevo.messianicbible/", preferences.getString("audioPath", null))
        assertEquals("google-interstitial-7", preferences.getString("adInterstitialGoogle", null))
        assertEquals("King James Version (public domain)", preferences.getString("copyRightName", null))
        // A colour already stored survives the download, while themeStatusColor, which was unset
        // before, is filled from the app data.
        assertEquals("#123456", preferences.getString("themeColor", null))
        assertEquals("#4A148C", preferences.getString("themeStatusColor", null))
    }

    @Test
    fun offlineOrWithAFailingServiceNothingIsStoredAndHomeStillOpens() {
        // The scripture URL now points at a path the server answers with 404, so the app-data call
        // fails.
        System.setProperty("scriptureApiUrl", TestServer.start() + "no/such/service/")
        startApp()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, the second start skips the call altogether. In both starts
        // nothing is written, and startApp still asserts that Home opened.
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        startApp()
        assertNull(preferences.getString("isShowMP3", null))
        assertNull(preferences.getString("themeColor", null))
    }

    @Test
    fun homeReadsTheChapterLastStoredElseTheFirstAndLeadsToSearchAndTheVerseOfTheDay() {
        val home = startApp()
        // Clicks the view with this id and returns the intent it started, or null if nothing was
        // started.
        fun open(id: Int) = home.findViewById<View>(id).performClick().let { shadowOf(home).nextStartedActivity }
        var reading = open(R.id.btnRead)
        assertEquals(ReadingActivity::class.java.name, reading.component!!.className)
        // With no history, reading starts at Genesis, book 0 chapter 0.
        assertEquals(listOf(0, 0, "Genesis"), listOf(reading.getIntExtra("bookNumber", -1), reading.getIntExtra("chapterNumber", -1), reading.getStringExtra("bookName")))
        val dbHelper = DBHelper(home)
        // A history row is enough for Home to resume there. The Verse carries no name, yet book 42
        // chapter 2 opens as John, so Home looks the name up from the book number.
        dbHelper.insertHistory(Verse().apply { bookNum = 42; chapterNum = 2 })
        reading = open(R.id.btnRead)
        assertEquals(listOf(42, 2, "John"), listOf(reading.getIntExtra("bookNumber", -1), reading.getIntExtra("chapterNumber", -1), reading.getStringExtra("bookName")))
        assertEquals(SearchActivity::class.java.name, open(R.id.btnSearch).component!!.className)
        assertEquals(VerseOfTheDayActivity::class.java.name, open(R.id.btnVerseOfTheDay).component!!.className)
    }
}
