package validation

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import extensions.format
import util.parse

/**
 * Whether a number field's text is a number (an empty one is), and the text the field is given back when it loses the
 * focus: the number in its plain form ("1,50" becomes "1.5").
 */
class FieldValidity {
    private var text: String? = null
    private val changes = PublishSubject.create<String>()

    fun updateText(text: String) {
        this.text = text
    }

    fun updateFocus(hasFocus: Boolean) {
        val value = text?.let(::parse) ?: return
        if (!hasFocus && value.format() != text) changes.onNext(value.format())
    }

    /** The field's validity, once it has had a text. */
    fun values(): List<Boolean> = listOfNotNull(text?.let { it.isEmpty() || parse(it) != null })

    fun textChanges(): Observable<String> = changes
}
