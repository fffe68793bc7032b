/*
 * Helpers shared by the activities: a connectivity check, toolbar and status bar colours read from
 * preferences with fixed defaults, and two interstitial loaders. Each loader reads its ad id from
 * preferences and shows the ad as soon as it loads. The object has no fields, so no call depends
 * on an earlier one.
 */
package com.veltevo.messianicbible.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.View
import com.facebook.ads.AbstractAdListener
import com.facebook.ads.Ad
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.facebook.ads.InterstitialAd as FacebookInterstitialAd

object Utility {

    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns false both when there is no active network and when that network is not
        // connected.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    fun setToolBarColor(activity: Activity, view: View) {
        // The stored value must parse as a colour, since parseColor throws on anything else. The
        // default covers only a missing key.
        view.setBackgroundColor(Color.parseColor(SharedPreferenceUtility.getInstance(activity).getString("themeColor", "#3366CC")))
    }

    fun setStatusBarColor(activity: Activity) {
        activity.window.statusBarColor =
            Color.parseColor(SharedPreferenceUtility.getInstance(activity).getString("themeStatusColor", "#254E99"))
    }

    /**
     * Asks Google's ad service for an interstitial with the stored id and shows it once loaded.
     */
    fun showInterstitialAd(activity: Activity) {
        val adUnitId = SharedPreferenceUtility.getInstance(activity).getString("adInterstitialGoogle", "")!!
        // Only onAdLoaded is overridden, so a failed load shows nothing and reports nothing.
        InterstitialAd.load(activity, adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                interstitialAd.show(activity)
            }
        })
    }

    /**
     * Asks Facebook's ad service for an interstitial with the stored id and shows it once loaded.
     */
    fun showFacebookInterstitialAd(activity: Activity) {
        val placementId = SharedPreferenceUtility.getInstance(activity).getString("adInterstitialFacebook", "")!!
        // The listener is attached before loadAd, so the load event cannot be missed. As with the
        // Google loader, only a successful load is handled.
        val interstitialAd = FacebookInterstitialAd(activity, placementId)
        interstitialAd.setAdListener(object : AbstractAdListener() {
            override fun onAdLoaded(ad: Ad) {
                interstitialAd.show()
            }
        })
        interstitialAd.loadAd()
    }
}
