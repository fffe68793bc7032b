/*
 * Reports a device's push registration and app details to the scripture API in one suspending
 * request.
 */
package com.veltevo.messianicbible.repository

import com.veltevo.messianicbible.model.DeviceGCM
import com.veltevo.messianicbible.retrofit.ApiClient
import com.veltevo.messianicbible.retrofit.ApiInterface

class GCMDeviceDetailsRepository
{
    private var apiInterface: ApiInterface?

    init {
        apiInterface = ApiClient.getClientInterface()
    }

    // All twelve arguments go through unchanged as form fields, and Retrofit leaves out any that
    // are null. Returns null only when no client is held; otherwise it throws on HTTP failure.
    suspend fun updateGCMId(devAppId: String?, devIdType: String?, appDeviceId: String?, devGCMId: String?,
                            appDevice: String?, appMode: String?, appName: String?, appVersion: String?,
                            deviceVersion: String?, language: String?, countryCode: String?, packageName: String?): DeviceGCM? {
        if (apiInterface == null)
            return null
        return apiInterface!!.updateDevice(devAppId, devIdType, appDeviceId, devGCMId, appDevice,
            appMode, appName, appVersion, deviceVersion, language, countryCode, packageName)
    }
}
