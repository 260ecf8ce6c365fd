package ui

import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** Short messages shown in a snackbar at the bottom of the screen that holds the view. */
object Messages {
    @JvmStatic
    fun show(view: View, @StringRes messageId: Int, type: MessageType) = show(view, view.context.getText(messageId), type)

    @JvmStatic
    fun show(view: View, message: CharSequence, type: MessageType) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).apply {
            this.view.setBackgroundColor(ContextCompat.getColor(view.context, type.color))
        }.show()
    }
}
