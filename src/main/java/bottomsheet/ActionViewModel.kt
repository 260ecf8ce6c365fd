package bottomsheet

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import fields.FieldAction
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/** The rows of an action sheet: its title, when it has one, then a row per action. */
class ActionViewModel : ViewModel() {
    private val items = BehaviorSubject.create<List<FieldAction>>()

    fun observeItems(): Observable<List<FieldAction>> = items

    /** A [titleId] of 0 means the title is the text [title]. */
    fun setup(context: Context, actions: List<ActionItem>, titleId: Int, title: CharSequence?) {
        val heading = if (titleId != 0) context.getText(titleId) else title
        items.onNext(listOfNotNull(heading?.let { FieldAction(View.NO_ID, it, header = true) }) + actions.map {
            FieldAction(it.id, it.titleStyle?.let { style -> colored(context, it.label, style.color) } ?: it.label, icon = it.icon?.drawableId ?: 0)
        })
    }

    private fun colored(context: Context, text: CharSequence, color: Int) = SpannableString(text).apply {
        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
