package com.veltevo.messianicbible.model

/**
 * The answer to a device registration or a push notification view.
 */
data class DeviceGCM(val result: String?, val message: String?)
