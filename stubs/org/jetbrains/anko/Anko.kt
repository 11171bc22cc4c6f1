// Small working replacement for anko-commons (org.jetbrains.anko), which no registry here serves: the
// two calls this app makes.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts T with each pair put as a string extra. */
inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    // Extras become strings here, unlike Anko, which keeps each value's type.
    params.forEach { intent.putExtra(it.first, it.second?.toString()) }
    startActivity(intent)
}

/** Offers the text to any app that takes plain text. */
fun Context.share(text: String) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(intent, null))
}
