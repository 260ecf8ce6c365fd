package app.screens

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import extensions.setVisible
import top.investfolio.app.R

/** A bottom sheet of layout [layoutId] that renders each state its presenter hands it, and its errors and progress. */
abstract class BaseBottomSheet(@LayoutRes override val layoutId: Int) : base.BaseBottomSheet() {
    abstract fun getPresenter(): BasePresenter

    /** The sheet follows the user's drag. */
    open val isDraggable: Boolean = true

    /** The layout's toolbar shows. */
    open var isToolbarVisible: Boolean = true

    open fun render(action: Any) {}

    open fun showError(error: Throwable) {}

    open fun showLoading(shouldShow: Boolean) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.toolbar)?.setVisible(isToolbarVisible)
        getPresenter().observe(viewLifecycleOwner, ::render, ::showError, ::showLoading)
    }

    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.isDraggable = isDraggable
    }
}
