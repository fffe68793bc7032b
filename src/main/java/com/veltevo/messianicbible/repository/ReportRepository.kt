/*
 * Sends a media abuse report, made of user, media id, media type and message, to the media API.
 */
package com.veltevo.messianicbible.repository

import com.veltevo.messianicbible.model.Reportclim
import com.veltevo.messianicbible.retrofit.ApiClient
import com.veltevo.messianicbible.retrofit.ApiInterface
import retrofit2.Call

class ReportRepository {

    private var apiInterface: ApiInterface? = null

    init {
        apiInterface = ApiClient.getBookmaddieInterface()
    }

    /**
     * Builds the Call without sending it; the caller must execute or enqueue it to submit the
     * report.
     */
    suspend fun reportContent(userid: String?, mediaid: String?, mediatype: String?, reportmsg: String?): Call<Reportclim>?
    {
        if (apiInterface == null)
            return null
        return apiInterface!!.reportContent(userid, mediaid, mediatype, reportmsg)
    }
}
