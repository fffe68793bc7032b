package com.veltevo.messianicbible.model

/**
 * The media service's configuration of one app; data is present only when result is "1".
 */
data class AppConfig(val result: String?, val message: String?, val data: Data?) {

    data class Data(val app_name: String?, val app_version: String?, val is_force_update: String?)
}
