package fields

import android.text.InputType
import app.datepicker.showDatePicker
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import extensions.onTextChanged
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemInputBinding
import top.investfolio.app.databinding.ItemSelectBinding

/** A text the user types, under its [title]; each change is handed on as a [FieldAction] of [id] with the text. */
data class TextInputField(val id: Int, val title: String, val text: String) : AdResult()

/** A number the user types, handed on as [TextInputField]'s text is. */
data class AmountField(val id: Int, val title: String, val text: String) : AdResult()

/** A choice shown as its [value]; a tap asks for another. */
data class SelectField(val id: Int, val title: String, val value: String) : AdResult()

/** A date as yyyy-MM-dd, or empty; a tap picks one from a calendar. */
data class DateField(val id: Int, val title: String, val date: String) : AdResult()

/** A file shown by its [name], or empty; a tap picks one. */
data class FileField(val id: Int, val title: String, val name: String) : AdResult()

/** Room at the end of a list. */
object SpaceField : AdResult()

fun textInputDelegate(onAction: (FieldAction) -> Unit) =
    inputDelegate<TextInputField>(InputType.TYPE_CLASS_TEXT, onAction) { Triple(it.id, it.title, it.text) }

fun amountDelegate(onAction: (FieldAction) -> Unit) =
    inputDelegate<AmountField>(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL, onAction) { Triple(it.id, it.title, it.text) }

/** [parts] gives a field's id, title and text. */
private inline fun <reified T : AdResult> inputDelegate(
    inputType: Int,
    noinline onAction: (FieldAction) -> Unit,
    noinline parts: (T) -> Triple<Int, String, String>,
) = adapterDelegate<T, AdResult>(R.layout.item_input) {
    val binding = ItemInputBinding.bind(itemView)
    binding.inputValue.inputType = inputType
    binding.inputValue.onTextChanged { onAction(FieldAction(parts(item).first, it)) }
    bind {
        val (_, title, text) = parts(item)
        binding.inputValue.hint = title
        if (binding.inputValue.text.toString() != text) binding.inputValue.setText(text)
    }
}

fun selectDelegate(onAction: (FieldAction) -> Unit) = adapterDelegate<SelectField, AdResult>(R.layout.item_select) {
    val binding = ItemSelectBinding.bind(itemView)
    itemView.setOnClickListener { onAction(FieldAction(item.id, item.title)) }
    bind {
        binding.selectTitle.text = item.title
        binding.selectValue.text = item.value
    }
}

fun fileDelegate(onAction: (FieldAction) -> Unit) = adapterDelegate<FileField, AdResult>(R.layout.item_select) {
    val binding = ItemSelectBinding.bind(itemView)
    itemView.setOnClickListener { onAction(FieldAction(item.id, item.name)) }
    bind {
        binding.selectTitle.text = item.title
        binding.selectValue.text = item.name.ifEmpty { "…" }
    }
}

fun dateDelegate(onAction: (FieldAction) -> Unit) = adapterDelegate<DateField, AdResult>(R.layout.item_select) {
    val binding = ItemSelectBinding.bind(itemView)
    itemView.setOnClickListener {
        context.showDatePicker { date ->
            val text = date.toString("yyyy-MM-dd")
            binding.selectValue.text = text
            onAction(FieldAction(item.id, text))
        }
    }
    bind {
        binding.selectTitle.text = item.title
        binding.selectValue.text = item.date
    }
}

fun spaceDelegate() = adapterDelegate<SpaceField, AdResult>(R.layout.item_space) {}
