/*
 * Lets the user enter a phone number and a message, then either previews them or builds a wa.me
 * link that is saved to the database and passed on to EndActivity2. Both buttons act only inside
 * the callback given to ExtrasUtil.showInterstitial. They also check the valid flag, which ccp's
 * validity listener keeps up to date.
 */
package dev.leo.loshipeo.presenter.activity

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.valvotra.client.value
import dev.leo.loshipeo.App
import dev.leo.loshipeo.Link
import dev.leo.loshipeo.PreviewActivity
import dev.leo.loshipeo.R
import kotlinx.android.synthetic.main.activity_add.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import leoperez.com.extras.ExtrasUtil
import leoperez.com.extras.LifeCycleBanner
import org.jetbrains.anko.startActivity

class AddActivity : AppCompatActivity() {

    /**
     * Starts false and changes only through the validity listener set up in onCreate, so any click
     * before a valid number is entered shows the invalid toast.
     */
    var valid = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add)


        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        btn_generate.setOnClickListener {

                ExtrasUtil.showInterstitial {
                    if(valid) {
                        val uri = with(Uri.Builder().scheme("https").authority("wa.me")) {
                            appendPath(ccp.fullNumber)
                            this.appendQueryParameter("text", et_msg.value())
                        }


                            // The insert runs on the IO dispatcher. Navigation and finish are then
                            // switched to Main because UI calls must run on the main thread.
                            lifecycleScope.launch(Dispatchers.IO){
                                App.db.linkDao().insert(Link(url = uri.toString(), number = ccp.fullNumberWithPlus, text = et_msg.value() ))

                                withContext(Dispatchers.Main){
                                    startActivity<EndActivity2>(
                                        "url" to uri.toString(),
                                        "number" to ccp.fullNumberWithPlus,
                                        "msg" to et_msg.value()
                                    )
                                    finish()
                                }

                            }

                            // This runs as soon as the coroutine is launched, before the insert
                            // finishes.
                            Log.d("URL", uri.toString())

                    }else {
                        ToastUtils.showShort(R.string.invalid)
                    }
                }

        }

        btn_preview.setOnClickListener {
            ExtrasUtil.showInterstitial {
                if(valid){
                    startActivity<PreviewActivity>(
                        "number" to ccp.fullNumberWithPlus,
                        "text" to et_msg.value()
                    )
                }else{
                    ToastUtils.showShort(R.string.invalid)
                }

            }
        }

        // ccp reads the number from this field, and the listener below gets each change in
        // validity.
        ccp.registerCarrierNumberEditText(editText_carrierNumber)
        ccp.setPhoneNumberValidityChangeListener {
            valid = it
        }

        adView.also {
            lifecycle.addObserver(LifeCycleBanner(it))

        }
    }

    /**
     * Every menu item, not only home, goes back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return super.onOptionsItemSelected(item)
    }

}
