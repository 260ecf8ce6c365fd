package hw

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.google.android.material.R
import fields.FieldAction

/** The views of an action list's rows: the heading in the title style, each action as a line of text. */
class ViewTypes {
    fun of(item: FieldAction): Int = if (item.header) HEADER else ACTION

    fun createView(parent: ViewGroup, viewType: Int): TextView = TextView(parent.context).apply {
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        TextViewCompat.setTextAppearance(
            this,
            if (viewType == HEADER) R.style.TextAppearance_MaterialComponents_Headline6 else R.style.TextAppearance_MaterialComponents_Body1,
        )
    }

    companion object {
        private const val HEADER = 0
        private const val ACTION = 1

        fun create() = ViewTypes()
    }
}
