/*
 * A bottom sheet for entering a number: it shows a title, an optional subtitle and a field
 * prefilled with the formatted initial value and an optional suffix. The Factory sets all inputs
 * through the delegated properties before calling show. When the button is pressed, the field text
 * is parsed into a nullable Float and passed to the parent fragment's Callback together with the
 * sheet's tag, and then the sheet closes.
 */
package app.ui.bottomsheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import base.BaseBottomSheet
import com.velleto.galvaro.uikit.databinding.BottomSheetEditNumberBinding
import app.datepicker.BundleDelegates
import extensions.format
import extensions.moveCursorToEnd
import extensions.parseFloat
import extensions.visibleIf
import resources.AdVersion
import by.kirich1409.viewbindingdelegate.viewBinding

class EditNumberBottomSheet : BaseBottomSheet() {

    interface Callback {

        fun onValueEntered(tag: String?, newValue: Float?)

    }

    companion object Factory {

        fun show(
                fragmentManager: FragmentManager,
                tag: String?,
                title: String,
                subTitle: String?,
                initialValue: Float?,
                valueSuffix: String?
        ) {
            EditNumberBottomSheet().apply {
                this.title = title
                this.subTitle = subTitle
                this.initialValue = initialValue
                this.valueSuffix = valueSuffix
            }.show(fragmentManager, tag)
        }
    }

    override val layoutId: Int
        get() = AdVersion.bottomSheetEditNumberLayout

    private val cancelable = true

    private val binding by viewBinding(BottomSheetEditNumberBinding::bind)

    private var title: String by BundleDelegates.nonNullBundleDelegate()
    private var subTitle: String? by BundleDelegates.nullableBundleDelegate()
    private var initialValue: Float? by BundleDelegates.nullableBundleDelegate()
    private var valueSuffix: String? by BundleDelegates.nullableBundleDelegate()

    /**
     * The sheet must be shown from a parent fragment that implements Callback. Otherwise this cast
     * throws when the button is pressed.
     */
    private val callback get() = parentFragment as Callback

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            editNumberBottomSheetTitle.title = title
            fieldSubTitle.text = subTitle
            // The subtitle view is hidden when the subtitle is null or empty, so no blank row is
            // left.
            fieldSubTitle visibleIf !subTitle.isNullOrEmpty()
            // A null initial value sets null text, which leaves the field empty.
            editText.setText(initialValue?.format())
            editText.moveCursorToEnd()
            editText.setSuffix(valueSuffix)
            btnEnterValue.setOnClickListener {
                // The safe calls let a null text produce null, so the callback can receive null
                // instead of a number.
                val enteredValue = editText.text?.toString()?.parseFloat()
                // The fragment tag given to show identifies which sheet answered, so one parent
                // can handle several sheets.
                callback.onValueEntered(tag, enteredValue)
                dismiss()
            }
        }
    }
}
