/*
 * Shows the given actions in a bottom sheet, reports the one picked and closes. The actions and a
 * title, given as a resource id or as text, are kept in bundle-backed properties and passed to
 * ActionViewModel in onViewCreated. The view model's item stream then fills ActionAdapter. A click
 * goes through handleAction, which tells a parent ActionHost and the listener, then dismisses.
 * show and showWithText only display the sheet, while showAwait also sets a listener that resumes
 * or cancels a coroutine.
 */
package bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import aw.ActionAdapter
import c50.Schedulers
import hw.ClickHandlers
import hw.Differs
import fields.FieldAction
import hw.ViewTypes
import kotlinx.coroutines.suspendCancellableCoroutine
import extensions.addTo
import extensions.resumeSafely
import extensions.setNestedScrolling
import base.BaseBottomSheet
import nn.AdVersion
import on.BottomSheetActionBinding
import app.datepicker.nonNullBundleDelegate
import app.datepicker.nullableBundleDelegate
import by.kirich1409.viewbindingdelegate.viewBinding

class ActionBottomSheet : BaseBottomSheet() {

    private var actions by nonNullBundleDelegate<List<ActionItem>>()
    private var titleId by nonNullBundleDelegate<Int>()
    private var title by nullableBundleDelegate<CharSequence>()
    /** Set by showAwait, so a copy recreated from the bundle knows that a coroutine waited on it. */
    private var awaited by nullableBundleDelegate<Boolean>()
    /**
     * A plain field, unlike the bundle-backed ones, so a recreated sheet has it null. Only
     * showAwait sets it.
     */
    private var listener: SheetCallback? = null

    private interface SheetCallback {
        fun onAction(action: ActionItem)
        fun onDismiss()
    }

    private val viewModel: ActionViewModel by viewModels()

    private val binding by viewBinding(
        { fragment: Fragment -> BottomSheetActionBinding.bind(fragment.requireView()) },
    )

    override fun getThemeResId(): Int {
        return AdVersion.THEME
    }

    override fun isSheetCancelable(): Boolean = true

    private val adapter = ActionAdapter(
        ViewTypes.create(),
        ClickHandlers.create(::handleAction),
        Schedulers.create(),
        Differs.create(),
    )

    private fun handleAction(action: FieldAction) {
        // A click whose id matches no action is ignored. If ids repeat, the first matching item is
        // the one reported.
        val item = actions.firstOrNull { it.id == action.id } ?: return
        // Only a parent fragment implementing ActionHost is told. A sheet shown without such a
        // parent reports through the listener alone.
        val host = parentFragment as? ActionHost
        host?.onActionSelected(tag, item)
        listener?.onAction(item)
        // Dismissing after the listener has resumed the coroutine still leads to onDestroy calling
        // onDismiss, but cancelling a continuation that has already resumed has no effect.
        dismiss()
    }

    interface ActionHost {
        fun onActionSelected(tag: String?, action: ActionItem)
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Reached when the user cancels the sheet, for example with back or an outside touch,
        // since isSheetCancelable returns true.
        listener?.onDismiss()
    }

    /** The recreated copy of an awaited sheet closes: the coroutine waiting on it ended with the first. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null && awaited == true) dismiss()
    }

    /** Destroyed with no pick, as on recreation, the sheet cancels the coroutine waiting on it; after a pick or a cancel this does nothing. */
    override fun onDestroy() {
        super.onDestroy()
        listener?.onDismiss()
    }

    private fun setupRecycler() {
        binding.recycler.setNestedScrolling(false)
        binding.recycler.adapter = adapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()

        // The stream is subscribed before setup is called, so items that setup produces reach the
        // adapter even if the stream does not replay them.
        viewModel.observeItems()
            .subscribe(adapter::setItems)
            .addTo(disposables())

        // show passes a resource id with a null title, while showWithText and showAwait pass
        // titleId 0 with a text title.
        viewModel.setup(
            context = requireContext(),
            actions = actions,
            titleId = titleId,
            title = title,
        )
    }

    companion object {

        fun show(
            fragmentManager: FragmentManager,
            tag: String,
            actions: List<ActionItem>,
            titleId: Int,
        ) {
            val dialog = ActionBottomSheet().apply {
                this.actions = actions
                this.titleId = titleId
                // Set explicitly so the nullable title property holds a defined value alongside
                // the resource id.
                this.title = null
            }
            dialog.show(fragmentManager, tag)
        }

        fun showWithText(
            fragmentManager: FragmentManager,
            tag: String,
            actions: List<ActionItem>,
            title: CharSequence?,
        ) {
            val dialog = ActionBottomSheet().apply {
                this.actions = actions
                // 0 is never a valid Android resource id, so it marks that the text title is the
                // one in use.
                this.titleId = 0
                this.title = title
            }
            dialog.show(fragmentManager, tag)
        }

        // Suspends until an action is picked; a cancelled sheet cancels the coroutine.
        suspend fun showAwait(
            fragmentManager: FragmentManager,
            actions: List<ActionItem>,
            title: CharSequence?,
        ): ActionItem = suspendCancellableCoroutine { cont ->
            ActionBottomSheet().apply {
                this.actions = actions
                this.titleId = 0
                this.title = title
                this.awaited = true
                // The callback lives only in this instance and not in its arguments, so it cannot
                // survive recreation.
                this.listener = object : SheetCallback {
                    override fun onAction(action: ActionItem) {
                        cont.resumeSafely(action)
                    }

                    override fun onDismiss() {
                        // Both onCancel and onDestroy can call this for the same sheet. The second
                        // cancel does nothing.
                        cont.cancel()
                    }
                }
            }.show(fragmentManager, "ActionBottomSheet")
        }
    }
}
