package com.veltevo.messianicbible.model

/**
 * The scripture service's answer for one app; data is present only when result is "1".
 */
data class AppData(val result: String?, val message: String?, val data: Data?) {

    data class Data(
        val bible_audio_info: BibleAudioInfo,
        val copyright_info: CopyrightInfo,
        val app_theme_color: String?,
        val app_status_theme_color: String?,
        val push_appid: String?,
        val ads_Type: String?,
        val ads_duration: String?,
        val ads_google_interstitial_id_android: String?,
        val ads_google_banner_id_android: String?,
        val ads_google_openApp_id_android: String?,
        val ads_facebook_interstitial_id_android: String?,
        val ads_facebook_banner_id_android: String?,
        val notification_title: String?,
        val is_notification_available: String?,
        val image_app_id: String?,
        val video_app_id: String?,
        val wallpaper_cat_id: String?
    )

    /**
     * Audio playback and text-to-speech settings, kept apart from Data.
     */
    data class BibleAudioInfo(
        val is_show_mp3_audio: String?,
        val is_text_to_speech_available_android: String?,
        val text_to_speech_language_code_android: String?,
        val audio_basepath: String?,
        val audio_basepath_type: String?
    )

    data class CopyrightInfo(val copyright_name: String?, val copyright_url: String?)
}
