/*
 * Tells the scripture API that a device viewed a given push notification.
 */
package com.veltevo.messianicbible.repository

import com.veltevo.messianicbible.model.DeviceGCM
import com.veltevo.messianicbible.retrofit.ApiClient
import com.veltevo.messianicbible.retrofit.ApiInterface

class PushNotificationRepository
{
    private var apiInterface: ApiInterface?

    init {
        apiInterface = ApiClient.getClientInterface()
    }

    // Suspends until the server replies; the reply is parsed into the same DeviceGCM type that
    // device updates use.
    suspend fun viewedPushNotification(devAppId: String?, appDeviceId: String?, pushNotifyId: String?, packageName: String?): DeviceGCM?
    {
        if (apiInterface == null)
            return null
        return apiInterface!!.viewedPushNotification(devAppId, appDeviceId, pushNotifyId, packageName)
    }
}
