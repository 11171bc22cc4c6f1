// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves:
// an ad service is not rebuilt, so nothing is loaded or shown. Only the members this app calls.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    fun setRequestConfiguration(configuration: RequestConfiguration) {}

    /**
     * This is empty here; the real SDK initializes itself.
     */
    fun initialize(context: Context) {}
}

class RequestConfiguration {
    class Builder {
        fun setTestDeviceIds(testDeviceIds: List<String>) = this

        fun build() = RequestConfiguration()
    }
}

/** A banner that stays empty. */
class AdView(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
