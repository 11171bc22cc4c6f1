// Stand-in for the maker's ad helper (leoperez.com.extras), which no registry here serves: with no ad
// to show, showInterstitial runs its action at once. Only the members this app calls.
package leoperez.com.extras

import android.content.Context
import androidx.lifecycle.LifecycleObserver
import com.google.android.gms.ads.AdView

object ExtrasUtil {
    fun initManager(context: Context, interstitialId: String) {}

    fun showInterstitial(action: () -> Unit) = action()
}

/** Ties a banner to a screen's lifecycle; the stand-in banner has nothing to load. */
class LifeCycleBanner(val adView: AdView) : LifecycleObserver
