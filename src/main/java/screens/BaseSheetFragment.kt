package screens

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.screens.BasePresenter
import app.screens.ScreenState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet of layout [layoutId] whose [viewModel] hands it its rows, other events, errors and progress. */
abstract class BaseSheetFragment(@LayoutRes override val layoutId: Int) : base.BaseBottomSheet() {
    abstract val viewModel: BasePresenter

    /** The sheet follows the user's drag. */
    open val isDraggable: Boolean = true

    /** The sheet opens at its full height. */
    open val isExpandable: Boolean = false

    /** Kept for the sheets that say whether an action waits for them; this base does nothing with it. */
    open val hasPendingActionFlag: Boolean = false

    open fun onFieldsLoaded(fields: List<Any>) {}

    open fun onCustomEvent(event: Any) {
        if (event is ScreenState.Content) onFieldsLoaded(event.fields.filterNotNull())
    }

    open fun onError(error: Throwable) {}

    open fun showProgress(show: Boolean) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.observe(viewLifecycleOwner, ::onCustomEvent, ::onError, ::showProgress)
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.let { configure(it) }
    }

    protected open fun configure(behavior: BottomSheetBehavior<*>) {
        behavior.isDraggable = isDraggable
        if (isExpandable) behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
