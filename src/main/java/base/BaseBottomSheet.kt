package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.disposables.CompositeDisposable
import top.investfolio.app.R

/** A bottom sheet in the theme [getThemeResId] showing [layoutId]; what it subscribes to ends with its view. */
abstract class BaseBottomSheet : BottomSheetDialogFragment() {
    private val disposables = CompositeDisposable()

    /** The action list, unless a sheet names its own layout. */
    open val layoutId: Int = R.layout.bottom_sheet_action

    /** 0: the activity theme's bottom-sheet style. */
    open fun getThemeResId(): Int = 0

    open fun isSheetCancelable(): Boolean = true

    /** True: the sheet opens at its full height, so that its toolbar is in view. */
    open val keepToolbarVisible: Boolean = false

    fun disposables(): CompositeDisposable = disposables

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, getThemeResId())
        isCancelable = isSheetCancelable()
    }

    override fun onStart() {
        super.onStart()
        if (keepToolbarVisible) (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
