/*
 * Shows the FAQ screen, with a toolbar offering up navigation and seven answers rendered from HTML
 * string resources. The banner view is handed to a LifeCycleBanner observer so it gets this
 * activity's lifecycle events.
 */
package dev.leo.loshipeo.presenter.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import dev.leo.loshipeo.R
import kotlinx.android.synthetic.main.activity_faq.*
import leoperez.com.extras.ExtrasUtil
import leoperez.com.extras.LifeCycleBanner

class FaqActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        // FROM_HTML_MODE_LEGACY separates block-level elements with two newline characters.
        tv_a1.text = HtmlCompat.fromHtml(getString(R.string.faq_a1), HtmlCompat.FROM_HTML_MODE_LEGACY)
        tv_a2.text = HtmlCompat.fromHtml(getString(R.string.faq_a2), HtmlCompat.FROM_HTML_MODE_LEGACY)
        tv_a3.text = HtmlCompat.fromHtml(getString(R.string.faq_a3), HtmlCompat.FROM_HTML_MODE_LEGACY)
        tv_a4.text = HtmlCompat.fromHtml(getString(R.string.faq_a4), HtmlCompat.FROM_HTML_MODE_LEGACY)
        tv_a5.text = HtmlCompat.fromHtml(getString(R.string.faq_a5), HtmlCompat.FROM_HTML_MODE_LEGACY)
        tv_a6.text = HtmlCompat.fromHtml(getString(R.string.faq_a6), HtmlCompat.FROM_HTML_MODE_LEGACY)
        tv_a7.text = HtmlCompat.fromHtml(getString(R.string.faq_a7), HtmlCompat.FROM_HTML_MODE_LEGACY)

        adView.also {
            lifecycle.addObserver(LifeCycleBanner(it))

        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Going back is deferred to the interstitial callback, so the screen closes only when that
        // callback runs. The super result is still returned at once.
        ExtrasUtil.showInterstitial {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
