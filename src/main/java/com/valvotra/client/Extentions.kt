/*
 * Extension helpers for views, fonts, text, dates, images and sharing. They keep no shared state
 * and can be called in any order. Menu.applyFont builds on MenuItem.applyFont, which relies on
 * CustomTypefaceSpan. takePhoto accepts a File, such as one from createImageFile. It and
 * shareBitMap pass files to other apps as FileProvider content URIs.
 */
package com.valvotra.client

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * attachToRoot is false, so the parent only supplies layout params; the caller must add the
 * returned view itself.
 */
fun ViewGroup.inflate(layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}
fun Context.launchUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}
/**
 * Only direct TextView children of the toolbar get the font. A typeface is loaded from assets
 * again for each child.
 */
fun Context.setToolbarFont(toolBar: Toolbar, font: String) {
    (0..toolBar.childCount - 1)
        .map { toolBar.getChildAt(it) }
        .filterIsInstance<TextView>()
        .forEach { it.typeface = Typeface.createFromAsset(assets, font) }
}

fun MenuItem.applyFont(assets: AssetManager, font: String) {
    val newTypeFace: Typeface = Typeface.createFromAsset(assets, font)
    val mNewTitle = SpannableString(title)
    // The span runs from 0 to the title's length, so every character of the title is set in the
    // new typeface.
    mNewTitle.setSpan(CustomTypefaceSpan("", newTypeFace), 0, mNewTitle.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    title = mNewTitle
}

/**
 * Items of each submenu are styled before the item that holds it. Only one level of submenus is
 * walked, so deeper items keep their font.
 */
fun Menu.applyFont(assets: AssetManager, font: String) {
    (0 until size()).map { getItem(it) }.forEach { item ->
        item.subMenu?.let { it ->
            if (it.size() > 0) {
                (0 until it.size())
                    .map { index -> it.getItem(index) }
                    .forEach { it.applyFont(assets, font) }
            }
        }
        item.applyFont(assets, font)
    }
}


fun TextInputEditText.enableCounter(tv_result: TextView, pattern: String, limit: Int) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun onTextChanged(char: CharSequence, p1: Int, p2: Int, p3: Int) {
            // Example: with limit 100, 30 characters and pattern "$ left", the label shows "70
            // left". The count goes negative once the text is longer than limit.
            val result = limit - char.length
            tv_result.text = pattern.replace("$", result.toString())
        }

        override fun afterTextChanged(p0: Editable?) {}
    })
}
/**
 * Below Lollipop the view is only made clickable. resourceImage, color and mask are resource ids.
 * When mask is given, the masked ripple is the one set on the view.
 */
fun ImageView.enableRipple(resourceImage: Int, color: Int, mask: Int? = null) {
    this.isClickable = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val drawable = ContextCompat.getDrawable(this.context, resourceImage)
        val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(this.context, color))
        val layer = RippleDrawable(colorStateList, drawable, null)
        if (mask != null) {
            val maskDrawable = ContextCompat.getDrawable(this.context, mask)
            val layer = RippleDrawable(
                colorStateList, drawable, maskDrawable);
            this.setImageDrawable(layer)
        } else this.setImageDrawable(layer)
    }
}

fun View.hide() {
    this.visibility = View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}
fun String.toDateTime(pattern: String): DateTime {
    // The text is read as UTC time; parseDateTime throws IllegalArgumentException when it does not
    // fit the pattern.
    val formatter = DateTimeFormat.forPattern(pattern).withZone(DateTimeZone.UTC)
    return formatter.parseDateTime(this)
}
/**
 * Splits on commas without trimming. One, two or three parts give the first part, and four or more
 * give the first two. Example: "a, b, c, d" becomes "a,  b", because the space after each comma is
 * kept.
 */
fun String.toShortAddress(): String {
    return when (this.split(",").size) {
        1 -> this
        3 -> {
            this.split(",")[0]
        }
        2 -> {
            this.split(",")[0]
        }
        else -> {
            this.split(",")[0] + ", " + this.split(",")[1]
        }
    }
}

fun TabLayout.enableDivider(color: Int) {
    // The tab strip is taken to be the first child. If that is not a LinearLayout, nothing
    // changes. color is a color value, not a resource id.
    val root: View? = this.getChildAt(0)
    if (root is LinearLayout) {
        root.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.setSize(2, 1)
        root.dividerPadding = 25
        root.dividerDrawable = drawable
    }
}

fun String.highlightText(match: String, color: Int): SpannableStringBuilder {
    val spannable = SpannableStringBuilder(this)
    var indexOfWord = this.indexOf(match, 0)
    // an empty match would be found at the same index forever
    while (match.isNotEmpty() && indexOfWord >= 0) {
        spannable.setSpan(
            ForegroundColorSpan(color),
            indexOfWord,
            indexOfWord + match.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        // Searching resumes after the current match, so matches never overlap. Example:
        // "banana".highlightText("an", c) colors indexes 1–3 and 3–5.
        indexOfWord = this.indexOf(match, indexOfWord + match.length)
    }
    return spannable
}
/**
 * With a null file the intent has no EXTRA_OUTPUT. The authority must match a FileProvider
 * declared as "<package>.fileprovider".
 */
fun Context.takePhoto(photoFile: File?): Intent {

    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    photoFile?.also {
        val photoURI = FileProvider.getUriForFile(
            this,
            "$packageName.fileprovider",
            it
        )
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
    }
    return takePictureIntent
}

fun Context.createImageFile(): File {
    val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    // getExternalFilesDir can return null, in which case createTempFile uses the default temp
    // directory.
    val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    return File.createTempFile(
        "JPEG_${timeStamp}_",
        ".jpg",
        storageDir
    )
}

/**
 * A null or empty text both give "".
 */
fun EditText.value(): String {
    return if (text != null && !TextUtils.isEmpty(text.toString())) {
        text.toString()
    } else{
        ""
    }
}

fun Context.shareBitMap(bmp: Bitmap, text: String, subject: String, title: String, target: String?) {
    // The file name is fixed, so each call overwrites the previous image before sharing it.
    val file = File(applicationContext.filesDir.path, "ChatStats_ScreenShot.jpg")
    val fos = FileOutputStream(file)
    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
    fos.flush()
    fos.close()
    val share = Intent(Intent.ACTION_SEND)
    share.type = "image/*";
    share.putExtra(Intent.EXTRA_STREAM,
        FileProvider.getUriForFile(this, "com.tools.wslink/fprovider", file))
    startActivity(
        Intent.createChooser(share, "sd"))
}

fun Context.saveBitMap(bmp: Bitmap): String {
    // Each call writes a new file named by the current milliseconds, at full JPEG quality. The
    // path is returned for later use.
    val file = File(applicationContext.filesDir.path, "${System.currentTimeMillis()}.jpg")
    val fos = FileOutputStream(file)
    bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
    fos.flush()
    fos.close()
    return file.absolutePath

}

fun Context.shareFile(file: File, text: String, subject: String, title: String, target: String?) {
    try {
        // Looks up StrictMode's disableDeathOnFileUriExposure by reflection and calls it
        // statically. A failure is only printed, and sharing goes on.
        val builder = StrictMode::class.java.getMethod("disableDeathOnFileUriExposure")
        builder.invoke(null)
    } catch (e: Exception) {
        e.printStackTrace()
    }

    val share = Intent(Intent.ACTION_SEND)
    share.type = "audio/mp3"
    // With a target the chooser is limited to that package; null leaves every app that accepts the
    // type.
    if (target != null) {
        share.setPackage(target)
    }
    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
    share.putExtra(Intent.EXTRA_TEXT, text)
    share.putExtra(Intent.EXTRA_SUBJECT, subject)
    share.putExtra(Intent.EXTRA_TITLE, title)
    try {
        // Any exception from startActivity is swallowed, so a failed share gives no sign to the
        // caller.
        startActivity(
            Intent.createChooser(share, "Send"))
    } catch (ex: Exception) {

    }
}
fun Boolean.intValue(): Int {
    return if (this) {
        1
    } else {
        0
    }
}
fun Int.toBoolean(): Boolean {
    // Only 1 maps to true; 0, 2 and negatives are all false.
    return (this == 1)
}

inline fun Context.delay(time: Long, crossinline action: (() -> Unit))
{
    // Handler() binds to the calling thread's Looper. It must be called on a thread that has one,
    // such as the main thread, and action runs there after time milliseconds.
    Handler().postDelayed( {
                action()
    }, time)
}


fun getEditTextFilter(): Array<InputFilter> {
    return arrayOf(object : InputFilter {
        override fun filter(
            source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int,
            dend: Int
        ): CharSequence? {
            // Example: typing "ab1" keeps "ab". If every character is allowed, the original source
            // is kept.
            var keepOriginal = true
            val sb = StringBuilder(end - start)
            for (i in start until end) {
                val c = source[i]
                if (isCharAllowed(c))
                    sb.append(c) else keepOriginal = false
            }
            // Returning null tells the framework to accept the source unchanged. Spans are copied
            // only over the shortened length.
            return if (keepOriginal) null else {
                if (source is Spanned) {
                    val sp = SpannableString(sb)
                    TextUtils.copySpansFrom(source, start, sb.length, null, sp, 0)
                    sp
                } else {
                    sb
                }
            }
        }

        // A single character passes only if it is an ASCII letter or a space. The pattern is
        // compiled again on each call.
        private fun isCharAllowed(c: Char): Boolean {
            val ps = Pattern.compile("^[a-zA-Z ]+$")
            val ms = ps.matcher(c.toString())
            return ms.matches()
        }

    })
}
