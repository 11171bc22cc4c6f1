/*
 * Shows a link's number and text, read from the number and text intent extras; a missing extra
 * leaves that TextView empty.
 */
package dev.leo.loshipeo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_preview.*

class PreviewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        tv_number.text = intent.getStringExtra("number")
        tv_text.text = intent.getStringExtra("text")
    }
}
