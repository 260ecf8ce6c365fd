package ui

import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** Short messages shown in a snackbar at the bottom of the screen that holds the view. */
object Messages {
    @JvmStatic
    fun show(view: View, @StringRes messageId: Int, type: MessageType) {
        Snackbar.make(view, messageId, Snackbar.LENGTH_LONG).apply {
            this.view.setBackgroundColor(ContextCompat.getColor(view.context, type.color))
        }.show()
    }
}
