// Small working replacement for QRGenerator (androidmads.library.qrgenearator), which no registry here
// serves: hands on to zxing core's QRCodeWriter and paints the modules into a Bitmap.
package androidmads.library.qrgenearator

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

object QRGContents {
    enum class Type { TEXT }
}

class QRGEncoder(private val data: String, bundle: Bundle?, type: QRGContents.Type, private val dimension: Int) {
    private var colorBlack = Color.BLACK

    fun setColorBlack(color: Int) {
        colorBlack = color
    }

    /** Dark modules in the set colour, light ones white. */
    val bitmap: Bitmap
        @Throws(WriterException::class)
        get() {
            val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension)
            val width = matrix.width
            val pixels = IntArray(width * matrix.height) { if (matrix[it % width, it / width]) colorBlack else Color.WHITE }
            return Bitmap.createBitmap(pixels, width, matrix.height, Bitmap.Config.ARGB_8888)
        }
}
