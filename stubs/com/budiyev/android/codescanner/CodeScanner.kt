// Stand-in for the code-scanner library's CodeScanner (not served from Maven Central). No camera runs here: the
// picture file that the system property app.scanner.image names takes the camera's place, and each preview decodes it
// with ZXing core, handing a code found to the decode callback; a picture without a code, or no picture, finds none.
package com.budiyev.android.codescanner

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import java.io.File
import javax.imageio.ImageIO

class CodeScanner(context: Context, private val view: CodeScannerView) {
    private var callback: ((Result) -> Unit)? = null
    private var previewing = false

    fun setDecodeCallback(callback: (Result) -> Unit) {
        this.callback = callback
    }

    /** Starts the preview, which decodes the picture once; a preview already running goes on. */
    fun startPreview() {
        if (previewing) return
        previewing = true
        val file = System.getProperty("app.scanner.image")?.let(::File)?.takeIf { it.isFile } ?: return
        val image = ImageIO.read(file)
        val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
        val result = try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels))))
        } catch (e: NotFoundException) {
            return
        }
        Handler(Looper.getMainLooper()).post { if (previewing) callback?.invoke(result) }
    }

    fun releaseResources() {
        previewing = false
    }
}
