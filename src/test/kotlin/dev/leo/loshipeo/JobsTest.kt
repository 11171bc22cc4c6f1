/*
 * End-to-end Robolectric tests that drive the app's screens against the real App.db: the list, the
 * add form, preview, the result screen, the FAQ and the push handler named in the manifest.
 * Helpers seed rows and read the table through the flow's first snapshot. They also pump the main
 * looper until Room's background work shows on screen. Every test begins with an emptied table,
 * and toasts and started intents are read back through Robolectric's shadows.
 */
package dev.leo.loshipeo

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.onesignal.OSNotification
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import dev.leo.loshipeo.presenter.activity.AddActivity
import dev.leo.loshipeo.presenter.activity.EndActivity2
import dev.leo.loshipeo.presenter.activity.FaqActivity
import dev.leo.loshipeo.presenter.activity.MainActivity
import kotlinx.android.synthetic.main.activity_add.*
import kotlinx.android.synthetic.main.activity_end2.*
import kotlinx.android.synthetic.main.activity_faq.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.link_item.view.*
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * first() takes the current snapshot and ends collection, so this call returns instead of
     * following the flow.
     */
    private fun links() = runBlocking { App.db.linkDao().getAllLink().first() }

    /** Runs the main looper until the check holds, while Room works on its own threads. */
    private fun waitFor(check: () -> Boolean) {
        // Up to 250 rounds, each with a 20 ms sleep, so about five seconds plus idle time before
        // the test fails.
        repeat(250) {
            // Runs posted main-thread work, such as the list's flow collection, the adapter update
            // and layout.
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    /** ToastUtils shows its toast from a post to the main looper, in a view of its own. */
    private fun toast(): String {
        shadowOf(Looper.getMainLooper()).idle()
        // The !! calls throw if no toast has been shown, which fails the test.
        return ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    private fun store(number: String, text: String) = runBlocking {
        // The url drops the number's first character, so "+111" appears as 111 in the url, as the
        // saved-row test expects.
        App.db.linkDao().insert(Link(url = "https://wa.me/${number.drop(1)}?text=$text", number = number, text = text))
    }

    /** AddActivity with a US number and the message "hola" typed in. */
    private fun form(number: String): AddActivity {
        val add = Robolectric.buildActivity(AddActivity::class.java).setup().get()
        // US sets country code 1, so "2015550123" comes back as +12015550123, while "12" is
        // rejected as invalid.
        add.ccp.setCountryForNameCode("US")
        add.editText_carrierNumber.setText(number)
        add.et_msg.setText("hola")
        return add
    }

    private fun startList(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the drawn rows match the stored count; with an empty table this holds at
        // once.
        waitFor { main.rv_links.childCount == links().size }
        return main
    }

    /** App.db outlives each test's App, so each test starts from an empty table (off the main thread, as Room wants). */
    @Before
    fun emptyTable() = Thread { App.db.clearAllTables() }.run { start(); join() }

    @Test
    fun startListsStoredLinksNewestFirst() {
        store("+111", "first")
        store("+222", "second")
        val main = startList()
        // +222 was stored last and shows first, so the list is newest first.
        assertEquals("+222", main.rv_links.getChildAt(0).tv_number.text.toString())
        assertEquals("first", main.rv_links.getChildAt(1).tv_text.text.toString())
        main.btn_add.performClick()
        // The screen starts without delay because showInterstitial runs its action at once.
        assertEquals(AddActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.btn_faq.performClick()
        assertEquals(FaqActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun createStoresValidLinkAndOpensResult() {
        val add = form("12")
        add.btn_generate.performClick()
        // A too-short number only shows the invalid toast and stores nothing.
        assertEquals(context.getString(R.string.invalid), toast())
        assertTrue(links().isEmpty())

        add.editText_carrierNumber.setText("2015550123")
        add.btn_generate.performClick()
        // Waits until AddActivity finishes before reading the intent it started and the stored
        // row.
        waitFor { add.isFinishing }
        val started = shadowOf(add).nextStartedActivity
        assertEquals(EndActivity2::class.java.name, started.component!!.className)
        // The url drops the plus sign from +12015550123 and appends the message.
        assertEquals("https://wa.me/12015550123?text=hola", started.getStringExtra("url"))
        assertEquals("+12015550123", started.getStringExtra("number"))
        assertEquals("hola", started.getStringExtra("msg"))
        assertEquals(listOf("https://wa.me/12015550123?text=hola"), links().map { it.url })
    }

    @Test
    fun previewShowsNumberAndText() {
        val add = form("2015550123")
        add.btn_preview.performClick()
        val started = shadowOf(add).nextStartedActivity
        // Feeding the started intent into a new PreviewActivity checks that the number and text
        // arrive as extras.
        val preview = Robolectric.buildActivity(PreviewActivity::class.java, started).setup().get()
        assertEquals("+12015550123", preview.findViewById<TextView>(R.id.tv_number)!!.text.toString())
        assertEquals("hola", preview.findViewById<TextView>(R.id.tv_text)!!.text.toString())
    }

    @Test
    fun resultShowsQrCopiesSavesAndSwitchesPanels() {
        val url = "https://wa.me/12015550123?text=hola"
        // Only the url is passed, and the QR, copy and save checks below all work from it.
        val intent = Intent(context, EndActivity2::class.java).putExtra("url", url)
        val end = Robolectric.buildActivity(EndActivity2::class.java, intent).setup().get()
        assertTrue((end.imv_qr.drawable as BitmapDrawable).bitmap.width > 0)

        end.btn_copy.performClick()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(url, clipboard.primaryClip!!.getItemAt(0).text.toString())

        end.btn_download.performClick()
        // The download toast's text is the path of the saved image, which is checked to exist.
        assertTrue(File(toast()).isFile)

        end.ly_qr.performClick()
        // Tapping ly_qr shows ly_qr2 and hides both link panels.
        assertEquals(View.VISIBLE, end.ly_qr2.visibility)
        assertEquals(View.GONE, end.ly_linkv.visibility)
        assertEquals(View.GONE, end.ly_linkv2.visibility)
    }

    @Test
    fun savedRowOpensResultAndDeletes() {
        store("+111", "first")
        val main = startList()
        val row = main.rv_links.getChildAt(0)
        row.performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(EndActivity2::class.java.name, started.component!!.className)
        // The url is built from the stored "+111" minus its first character.
        assertEquals("https://wa.me/111?text=first", started.getStringExtra("url"))

        row.imv_more.performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        // Item 3 of the popup list is the delete action; the wait below confirms that the row
        // goes.
        menu.performItemClick(null, 3, 0)
        // The delete runs on the IO dispatcher, so the row disappears only once the flow emits
        // again.
        waitFor { main.rv_links.childCount == 0 }
        assertTrue(links().isEmpty())
    }

    @Test
    fun faqShowsSevenAnswersWithoutTags() {
        val faq = Robolectric.buildActivity(FaqActivity::class.java).setup().get()
        listOf(faq.tv_a1, faq.tv_a2, faq.tv_a3, faq.tv_a4, faq.tv_a5, faq.tv_a6, faq.tv_a7).forEach {
            assertTrue(it.text.isNotBlank())
            // The absence of "<" means no tags appear in the shown text.
            assertFalse(it.text.contains("<"))
        }
    }

    @Test
    fun pushHandlerFromManifestStoresPayload() {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        val name = info.metaData.getString("com.onesignal.NotificationServiceExtension")
        // The handler class is read from the manifest's meta-data and created by reflection, so
        // the test covers whichever class the manifest names.
        val handler = Class.forName(name!!).newInstance() as OneSignal.OSRemoteNotificationReceivedHandler
        val prefs = context.getSharedPreferences("PF", Context.MODE_PRIVATE)

        handler.remoteNotificationReceived(context, null)
        handler.remoteNotificationReceived(context, OSNotificationReceivedEvent(OSNotification(JSONObject("{}"))))
        val bare = OSNotificationReceivedEvent(OSNotification(null))
        handler.remoteNotificationReceived(context, bare)
        // A null event, an empty payload and a null payload all leave the PF preferences empty.
        assertTrue(prefs.all.isEmpty())
        // The null-payload event is still completed.
        assertTrue(bare.completed)

        handler.remoteNotificationReceived(context, OSNotificationReceivedEvent(OSNotification(JSONObject("{\"i\":3,\"r\":\"5\"}"))))
        assertEquals(3, prefs.getInt("i", 0))
        // r arrives as the string "5" and is stored as the int 5.
        assertEquals(5, prefs.getInt("r", 0))
    }
}
