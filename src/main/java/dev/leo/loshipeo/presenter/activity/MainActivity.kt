/*
 * Shows the saved links in a list that follows the table live, and opens the add and FAQ screens.
 * A flow collected in the lifecycle scope rebuilds every row on each emission, giving each item
 * its share, copy, delete, open and preview actions. Deleting goes back through the same flow, so
 * a row disappears once the table emits again.
 */
package dev.leo.loshipeo.presenter.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.xwray.groupie.kotlinandroidextensions.GroupAdapter
import dev.leo.loshipeo.App
import dev.leo.loshipeo.LinkItem
import dev.leo.loshipeo.PreviewActivity
import dev.leo.loshipeo.R
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import leoperez.com.extras.ExtrasUtil
import org.jetbrains.anko.share
import org.jetbrains.anko.startActivity

/**
 * The app's start: lists the saved links, newest first, and leads to a new link and to the FAQ.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Holds the rows; update swaps in the whole list and redraws everything, so there is no
     * diffing and no row animation.
     */
    private val adapter = GroupAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        rv_links.layoutManager = LinearLayoutManager(this)
        rv_links.adapter = adapter

        // showInterstitial runs its action at once, so the click starts the next screen
        // synchronously.
        btn_add.setOnClickListener {
            ExtrasUtil.showInterstitial {
                startActivity<AddActivity>()
            }
        }

        btn_faq.setOnClickListener {
            ExtrasUtil.showInterstitial {
                startActivity<FaqActivity>()
            }
        }

        // Each change to the table sends the whole list again, and the adapter takes it whole.
        lifecycleScope.launch {
            // Collection ends with the activity's lifecycle scope. Delete is launched on
            // Dispatchers.IO to keep the database write off the main thread.
            App.db.linkDao().getAllLink().collect { links ->
                adapter.update(links.map { link ->
                    LinkItem(link,
                        share = { share(it) },
                        delete = { lifecycleScope.launch(Dispatchers.IO) { App.db.linkDao().delete(it) } },
                        copy = {
                            ClipboardUtils.copyText(it)
                            ToastUtils.showShort(R.string.link_copy)
                        },
                        click = { startActivity<EndActivity2>("url" to it.url, "number" to it.number, "msg" to it.text) },
                        preview = { startActivity<PreviewActivity>("number" to it.number, "text" to it.text) }
                    )
                })
            }
        }
    }
}
