/*
 * Shows the splash layout, copies remote app settings into shared preferences, and opens
 * HomeActivity after a one-second delay. getAppData runs first in onCreate, so its writes happen
 * before the delayed start is posted. It writes nothing when offline or when the response is
 * missing or not marked successful, which leaves earlier stored values in place. onCreate then
 * relaxes the thread policy and turns on Firebase Crashlytics collection.
 */
package com.veltevo.messianicbible.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.veltevo.messianicbible.R
import com.veltevo.messianicbible.model.AppData
import com.veltevo.messianicbible.utils.SharedPreferenceUtility
import com.veltevo.messianicbible.utils.Utility
import com.veltevo.messianicbible.viewmodel.AppDataViewModel

class SplashActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_splash)
    getAppData()
    Utility.setStatusBarColor(this)

    // The runnable goes to the main looper, so HomeActivity starts on the UI thread 1000 ms later,
    // whether or not the settings fetch produced data.
    Handler(Looper.getMainLooper()).postDelayed({

      val intent = Intent(this, HomeActivity::class.java)
      startActivity(intent)
    }, 1000)
    // Replaces the current thread's StrictMode policy with one that permits every operation it
    // would otherwise detect.
    val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
    StrictMode.setThreadPolicy(policy)

    // Initialises Firebase with the application context before Crashlytics is asked for its
    // instance, then enables crash report collection.
    FirebaseApp.initializeApp(applicationContext)
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
  }

  private fun getAppData() {
    if (Utility.isOnline(this)) {
      val viewModel: AppDataViewModel = ViewModelProvider(this).get(AppDataViewModel::class.java)
      // The package name is passed as the app identifier. A null return skips all writes through
      // the safe call below.
      val appResponse: AppData? = viewModel.fetchAppData("com.veltevo.messianicbible")
      appResponse?.let {
        // Only a result of "1", in any letter case, with a non-null data block counts as success.
        // Any other response leaves every preference untouched.
        if (it.result != null && it.result.equals("1", ignoreCase = true) && it.data != null) {
          SharedPreferenceUtility.getInstance(this)
            .putString("isShowMP3", it.data!!.bible_audio_info.is_show_mp3_audio)
          SharedPreferenceUtility.getInstance(this)
            .putString(
              "isTextToSpeechAvailable",
              it.data!!.bible_audio_info.is_text_to_speech_available_android
            )
          SharedPreferenceUtility.getInstance(this)
            .putString(
              "languageCode",
              it.data!!.bible_audio_info.text_to_speech_language_code_android
            )
          SharedPreferenceUtility.getInstance(this)
            .putString("audioPath", it.data!!.bible_audio_info.audio_basepath)
          SharedPreferenceUtility.getInstance(this)
            .putString("audioPathType", it.data!!.bible_audio_info.audio_basepath_type)
          SharedPreferenceUtility.getInstance(this)
            .putString("defaultThemeColor", it.data!!.app_theme_color)
          SharedPreferenceUtility.getInstance(this)
            .putString("defaultThemeStatusColor", it.data!!.app_status_theme_color)

          // The default colours above are overwritten on each successful fetch. themeColor and
          // themeStatusColor, by contrast, are only seeded when the stored value is missing or
          // empty, so a value already saved is kept.
          val themeColor: String = SharedPreferenceUtility.getInstance(this)
            .getString("themeColor", "")!!
          if (themeColor.isEmpty()) {
            SharedPreferenceUtility.getInstance(this)
              .putString("themeColor", it.data!!.app_theme_color)
          }
          val themeStatusColor: String = SharedPreferenceUtility.getInstance(this)
            .getString("themeStatusColor", "")!!
          if (themeStatusColor.isEmpty()) {
            SharedPreferenceUtility.getInstance(this)
              .putString("themeStatusColor", it.data!!.app_status_theme_color)
          }

          SharedPreferenceUtility.getInstance(this)
            .putString("push_appid", it.data!!.push_appid)
          SharedPreferenceUtility.getInstance(this)
            .putString(
              "adInterstitialGoogle",
              it.data!!.ads_google_interstitial_id_android
            )
          SharedPreferenceUtility.getInstance(this)
            .putString("adBannerGoogle", it.data!!.ads_google_banner_id_android)
          SharedPreferenceUtility.getInstance(this)
            .putString(
              "adInterstitialFacebook",
              it.data!!.ads_facebook_interstitial_id_android
            )
          SharedPreferenceUtility.getInstance(this)
            .putString("adBannerFacebook", it.data!!.ads_facebook_banner_id_android)

          SharedPreferenceUtility.getInstance(this)
            .putString("openAppId", it.data!!.ads_google_openApp_id_android)

          SharedPreferenceUtility.getInstance(this)
            .putString("notificationTitle", it.data!!.notification_title)
          SharedPreferenceUtility.getInstance(this)
            .putString("isLocalNotificationAvailable", it.data!!.is_notification_available)
          SharedPreferenceUtility.getInstance(this).putString("adType", it.data!!.ads_Type)
          SharedPreferenceUtility.getInstance(this)
            .putString("adDuration", it.data!!.ads_duration)
          SharedPreferenceUtility.getInstance(this)
            .putString("copyRightName", it.data!!.copyright_info.copyright_name)
          SharedPreferenceUtility.getInstance(this)
            .putString("copyRightUrl", it.data!!.copyright_info.copyright_url)
          SharedPreferenceUtility.getInstance(this)
            .putString("quoteAppId", it.data!!.image_app_id)
          SharedPreferenceUtility.getInstance(this)
            .putString("videosAppId", it.data!!.video_app_id)
          SharedPreferenceUtility.getInstance(this)
            .putString("wallpaperAppId", it.data!!.wallpaper_cat_id)
        }
      }
    }
  }
}
