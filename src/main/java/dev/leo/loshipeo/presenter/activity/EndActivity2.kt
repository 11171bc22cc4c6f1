/*
 * Shows a link passed in through the intent in three switchable forms: the plain link, a QR code
 * image of it, and an HTML script snippet built from the intent's number and message. Buttons
 * copy, share or save these forms. Every click listener here passes its action as a callback to
 * ExtrasUtil.showInterstitial. The QR bitmap is built once at the end of onCreate and kept in map
 * for the download button.
 */
package dev.leo.loshipeo.presenter.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.transition.TransitionManager
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.zxing.WriterException
import com.valvotra.client.gone
import com.valvotra.client.saveBitMap
import com.valvotra.client.visible
import dev.leo.loshipeo.R
import kotlinx.android.synthetic.main.activity_end2.*
import leoperez.com.extras.ExtrasUtil
import leoperez.com.extras.LifeCycleBanner
import org.jetbrains.anko.share
import org.json.JSONObject

class EndActivity2 :  AppCompatActivity(){
    /**
     * Set in onCreate from the "url" extra. It is then shown in tv_link, which the copy buttons
     * and the QR encoder read back.
     */
    lateinit var link: String
    /**
     * Stays null if QR encoding throws a WriterException, and in that case the download button
     * does nothing.
     */
    var map: Bitmap? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_end2)
        setSupportActionBar(toolbar)
        supportActionBar!!.apply {
          this.setDisplayHomeAsUpEnabled(true)
          this.setHomeButtonEnabled(true)
        }
        // Hands the adView banner to a LifeCycleBanner observer so it follows this activity's
        // lifecycle events.
        lifecycle.addObserver(LifeCycleBanner(adView))

        // The !! throws if the activity is started without a "url" string extra.
        link = intent.getStringExtra("url")!!
        tv_link.text = link


        btn_copy.setOnClickListener {
            ExtrasUtil.showInterstitial {
                // Copies the displayed text, which is the same value as link.
                ClipboardUtils.copyText(tv_link.text)
                ToastUtils.showShort(R.string.link_copy)
            }

        }

        btn_copy2.setOnClickListener {
            ExtrasUtil.showInterstitial {
                ClipboardUtils.copyText(tv_link.text)
                ToastUtils.showShort(R.string.link_copy)
            }

        }

        btn_download.setOnClickListener {
            ExtrasUtil.showInterstitial {
                // Shows whatever saveBitMap returns as a toast, and only when a QR bitmap exists.
                if (map != null) ToastUtils.showShort(saveBitMap(map!!))

            }

        }

        btn_share.setOnClickListener {
            ExtrasUtil.showInterstitial {
                // Shares the plain link, while btn_share2 shares the HTML snippet text instead.
                share(link)
            }
        }

        btn_share2.setOnClickListener {
            ExtrasUtil.showInterstitial {
                share(tv_link_html.text.toString())
            }
        }

        // The three tab listeners follow one pattern: the tapped tab gets the selected background,
        // and exactly one of ly_linkv, ly_qr2 or ly_linkv2 stays visible.
        ly_link.setOnClickListener {
            ExtrasUtil.showInterstitial {
                ly_link.setBackgroundResource(R.drawable.selected)
                ly_qr.setBackgroundResource(R.drawable.unselected)
                ly_html.setBackgroundResource(R.drawable.unselected)
                // Runs before the visibility changes so the transition captures the starting
                // layout and animates the switch.
                TransitionManager.beginDelayedTransition(root)
                ly_linkv.visible()
                ly_linkv2.gone()
                ly_qr2.gone()
            }
        }

        ly_qr.setOnClickListener {
            ExtrasUtil.showInterstitial {
                ly_qr.setBackgroundResource(R.drawable.selected)
                ly_link.setBackgroundResource(R.drawable.unselected)
                ly_html.setBackgroundResource(R.drawable.unselected)
                TransitionManager.beginDelayedTransition(root)
                ly_qr2.visible()
                ly_linkv2.gone()
                ly_linkv.gone()
            }
        }

        ly_html.setOnClickListener {
            ExtrasUtil.showInterstitial {
                ly_html.setBackgroundResource(R.drawable.selected)
                ly_qr.setBackgroundResource(R.drawable.unselected)
                ly_link.setBackgroundResource(R.drawable.unselected)
                TransitionManager.beginDelayedTransition(root)
                ly_linkv2.visible()
                ly_linkv.gone()
                ly_qr2.gone()
            }
        }

        // Embeddable WhatsApp button snippet for a web page
        tv_link_html.text = """<script type="text/javascript">
(function () {
var options = {
whatsapp: "${intent.getStringExtra("number")}", // WhatsApp number
call_to_action: "Envíanos un mensaje", // Call to action
position: "right", // Position may be 'right' or 'left'
pre_filled_message: ${JSONObject.quote(intent.getStringExtra("msg"))}, // WhatsApp pre-filled message
};
var proto = document.location.protocol, host = "getbutton.io", url = proto + "//static." + host;
var s = document.createElement('script'); s.type = 'text/javascript'; s.async = true; s.src = url + '/widget-send-button/js/init.js';
s.onload = function () { WhWidgetSendButton.init(host, proto, options); };
var x = document.getElementsByTagName('script')[0]; x.parentNode.insertBefore(s, x);
})();
</script>"""


        val text = tv_link.text.toString()
        // Sets the QR size to 80% of the app screen width; for example, 1080 px gives 864.0, which
        // becomes 864 after toInt.
        val smallerDimension = ScreenUtils.getAppScreenWidth() * 0.8

        val qrgEncoder = QRGEncoder(
                text, null,
                QRGContents.Type.TEXT,
                smallerDimension.toInt()
        )
        // Draws the dark QR modules in colorPrimary instead of black.
        qrgEncoder.setColorBlack(ContextCompat.getColor(this, R.color.colorPrimary))

        try {
            // Reading the bitmap can throw WriterException; when it does, the error is logged and
            // imv_qr stays empty.
            map = qrgEncoder.bitmap
            imv_qr.setImageBitmap(map)

        } catch (e: WriterException) {
            Log.v("ERROR QR", e.toString())
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Any menu item, including the up arrow enabled in onCreate, goes back; the superclass
        // result is still returned.
        onBackPressed()

        return super.onOptionsItemSelected(item)
    }


}
