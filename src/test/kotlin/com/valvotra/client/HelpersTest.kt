/*
 * Robolectric tests for shared helpers: stored preferences and one-shot flags, address shortening,
 * text highlighting, an input filter, date parsing in UTC, and file-provider uris for photos and
 * shared bitmaps.
 */
package com.valvotra.client

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.valvotra.client.util.PreferenceManager
import dev.leo.loshipeo.PreviewActivity
import org.joda.time.DateTimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun preferenceManagerKeepsTokenAndOneShotFlags() {
        val prefs = PreferenceManager(app)
        prefs.saveToken("abc")
        // getToken returns the saved token with a "Bearer " prefix.
        assertEquals("Bearer abc", prefs.getToken())
        assertTrue(prefs.isLogin())
        // getDialogNormal is one-shot: it returns true the first time and false after that.
        assertTrue(prefs.getDialogNormal())
        assertFalse(prefs.getDialogNormal())
        prefs.setTutorialShowed()
        prefs.clear()
        // A fresh PreferenceManager also sees the cleared login, so the state lives in storage,
        // not in the instance.
        assertFalse(PreferenceManager(app).isLogin())
        assertFalse(prefs.isTutorialShowed())
        assertTrue(prefs.getDialogNormal())
    }

    @Test
    fun shortAddressKeepsFirstPartsByCount() {
        assertEquals("Lima", "Lima".toShortAddress())
        // Commas split the parts. With three parts only the first is kept, and with four the first
        // two are joined by ", ".
        assertEquals("Av. Sol 1", "Av. Sol 1,Lima,Peru".toShortAddress())
        assertEquals("Av. Sol 1, Miraflores", "Av. Sol 1,Miraflores,Lima,Peru".toShortAddress())
    }

    @Test
    fun highlightColorsEveryMatch() {
        val text = "a-b-c".highlightText("-", Color.RED)
        // Spans start at each dash, at indexes 1 and 3. The starts are sorted because getSpans
        // promises no order.
        assertEquals(listOf(1, 3), text.getSpans(0, text.length, ForegroundColorSpan::class.java).map { text.getSpanStart(it) }.sorted())
    }

    @Test
    fun editTextFilterDropsAllButLettersAndSpace() {
        val filter = getEditTextFilter()[0]
        // The arguments are the source, its start and end, then the destination and its range. In
        // "ab1 c!" the digit and the "!" are dropped.
        assertEquals("ab c", filter.filter("ab1 c!", 0, 6, SpannableString(""), 0, 0).toString())
        // null means the input is accepted as it stands, since nothing needed dropping.
        assertNull(filter.filter("ab c", 0, 4, SpannableString(""), 0, 0))
    }

    @Test
    fun dateParsesInUtc() {
        val date = "2024-03-05 10:30".toDateTime("yyyy-MM-dd HH:mm")
        assertEquals(DateTimeZone.UTC, date.zone)
        // Hour 10 survives, so the text is read as UTC rather than shifted from the local zone.
        assertEquals(10, date.hourOfDay)
    }

    @Test
    fun photoAndBitmapFilesGoThroughTheFileProvider() {
        val photo = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "p.jpg")
        val uri = app.takePhoto(photo).getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("dev.leo.loshipeo.fileprovider", uri.authority)

        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // saveBitMap returns the path of the file it wrote.
        assertTrue(File(app.saveBitMap(bitmap)).isFile)

        val screen = Robolectric.buildActivity(PreviewActivity::class.java).setup().get()
        screen.shareBitMap(bitmap, "t", "s", "title", null)
        val chooser = shadowOf(screen).nextStartedActivity
        // The chooser wraps the send intent, and that intent's stream uri carries the authority
        // checked next.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.tools.wslink/fprovider", shared.authority)
    }
}
