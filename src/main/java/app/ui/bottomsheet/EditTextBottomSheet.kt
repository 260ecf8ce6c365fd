/*
 * A bottom sheet for entering text that returns its result in one of two ways. Through show, the
 * text goes to the parent fragment's Callback if the parent implements it. Through showAndAwait,
 * the coroutine suspends until the text is confirmed, or it is cancelled when the sheet is
 * dismissed without text. The confirm button notifies both receivers, stores enteredText and then
 * dismisses. onDismiss reads enteredText to decide whether the result counts as a cancellation.
 * The keyboard is shown when the view is created and hidden when the view is destroyed.
 */
package app.ui.bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.velleto.galvaro.uikit.databinding.BottomSheetEdittextBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.datepicker.BundleDelegates
import extensions.hideKeyboard
import extensions.moveCursorToEnd
import extensions.showKeyboard
import kotlinx.coroutines.suspendCancellableCoroutine
import resources.AdStyle
import resources.AdVersion
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlin.coroutines.resume

class EditTextBottomSheet : BottomSheetDialogFragment() {

    interface Callback {

        fun onTextEntered(tag: String?, text: String)

    }

    companion object Factory {
        suspend fun showAndAwait(
                fragmentManager: FragmentManager,
                titleResId: Int,
                initialText: String? = null,
                inputType: Int? = null
        ): String = suspendCancellableCoroutine { continuation ->
            val dialog = EditTextBottomSheet().apply {
                this.initialText = initialText
                this.titleResId = titleResId
                this.inputType = inputType
            }
            // The listener is attached before show, so it is already in place when onViewCreated
            // wires the confirm button.
            dialog.listener = object : EditTextListener {
                override fun onConfirmed(text: String) {
                    continuation.resume(text)
                }

                override fun onCanceled() {
                    // Cancelling makes the suspended showAndAwait caller receive a
                    // CancellationException rather than a String.
                    continuation.cancel()
                }
            }

            dialog.show(fragmentManager, "EditTextBottomSheet")
        }

        fun show(
                fragmentManager: FragmentManager,
                tag: String?,
                titleResId: Int,
                initialText: String? = null,
                inputType: Int? = null
        ) {
            EditTextBottomSheet().apply {
                this.initialText = initialText
                this.titleResId = titleResId
                this.inputType = inputType
            }.show(fragmentManager, tag)
        }
    }

    private var initialText: String? by BundleDelegates.nullableBundleDelegate()
    private var titleResId: Int by BundleDelegates.nonNullBundleDelegate()
    private var inputType: Int? by BundleDelegates.nullableBundleDelegate()
    /**
     * enteredText stays null until confirmation, and onDismiss relies on this to tell confirmation
     * apart from cancellation.
     */
    private var enteredText: String? = null
    private var listener: EditTextListener? = null

    private val binding by viewBinding(BottomSheetEdittextBinding::bind)

    /**
     * The safe cast means a parent that does not implement Callback just gets no text, with no
     * exception.
     */
    private val callback get() = parentFragment as? Callback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built from it.
        setStyle(STYLE_NORMAL, AdStyle.bottomSheetStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AdVersion.bottomSheetEditTextLayout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            editTextBottomSheetTitle.setText(titleResId)
            editTextBottomSheetConfirmButton.setOnClickListener {
                val text = editText.text.toString()
                callback?.onTextEntered(tag, text)
                // Confirming an empty field still calls onConfirmed, but onDismiss then also calls
                // onCanceled, because empty text counts as no text.
                listener?.onConfirmed(text)
                // enteredText must be set before dismiss, because onDismiss checks it.
                enteredText = text
                dismiss()
            }

            // The input type is changed only when one was given; otherwise the layout's own type
            // is kept.
            inputType?.let {
                editText.inputType = it
            }

            editText.setText(initialText)
            editText.moveCursorToEnd()
            editText.requestFocus()
            editText.showKeyboard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This hides the soft keyboard that onViewCreated opened.
        view?.hideKeyboard()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissing without confirmed text counts as a cancellation
        if (enteredText.isNullOrEmpty()) {
            listener?.onCanceled()
        }
    }

    /**
     * Only showAndAwait installs this listener, turning confirmation into a resume and dismissal
     * into a cancellation.
     */
    interface EditTextListener {
        fun onConfirmed(text: String)
        fun onCanceled()
    }
}
