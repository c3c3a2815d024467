package androidx.compose.foundation.text

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe

/**
 * Draws a view into a new bitmap on the given background colour, with extraWidth pixels of that
 * background to its right, and emits the bitmap once. Runs on the thread that may draw the view.
 */
class v0_2(private val extraWidth: Int, private val backgroundColor: Int, private val view: View) :
    ObservableOnSubscribe<Bitmap> {

    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        val bitmap = Bitmap.createBitmap(view.width + extraWidth, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(backgroundColor)
        view.draw(canvas)
        emitter.onNext(bitmap)
        emitter.onComplete()
    }
}
