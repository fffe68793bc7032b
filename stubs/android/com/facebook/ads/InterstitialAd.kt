// Stand-in for Facebook Audience Network's interstitials (audience-network-sdk is not served): a
// load is logged under the tag "InterstitialAd" and never filled, so no ad is ever shown.
package com.facebook.ads

import android.content.Context
import android.util.Log

interface Ad

abstract class AbstractAdListener {
    open fun onAdLoaded(ad: Ad) {}
}

class InterstitialAd(context: Context, private val placementId: String) : Ad {

    fun setAdListener(adListener: AbstractAdListener) {}

    fun loadAd() {
        Log.i("InterstitialAd", "Facebook interstitial $placementId: no fill")
    }

    fun show(): Boolean = false
}
