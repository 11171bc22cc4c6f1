/*
 * Sets up the ad, push, time and interstitial libraries once at process start, then opens the
 * shared Room database that the rest of the app reads through App.db.
 */
package dev.leo.loshipeo

import androidx.multidex.MultiDexApplication
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.onesignal.OneSignal
import leoperez.com.extras.ExtrasUtil
import net.danlew.android.joda.JodaTimeAndroid

class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // The test device list is set here, before MobileAds.initialize runs further down.
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder()
                .setTestDeviceIds(listOf("812B7D3978507AFD4310E1986DA1DD3A"))
                .build()
        )
        JodaTimeAndroid.init(this)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        OneSignal.initWithContext(this)
        ExtrasUtil.initManager(this,getString(R.string.interistial))
        MobileAds.initialize(this)
        // db is lateinit, so reading App.db before this line has run throws
        // UninitializedPropertyAccessException.
        db = ContactDatabase.getDatabase(this)

    }

    companion object {
        lateinit var db: ContactDatabase
    }
}
