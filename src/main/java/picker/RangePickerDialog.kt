package picker

import androidx.fragment.app.FragmentManager
import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem

/** The choice of a year from [from] to [to], handed to the host's action listener under [TAG]. */
class RangePickerDialog {
    companion object {
        const val TAG = "RangePickerDialog"

        fun show(fragmentManager: FragmentManager, from: Int, to: Int) =
            ActionBottomSheet.showWithText(fragmentManager, TAG, (from..to).map { ActionItem(it, it.toString()) }, null)
    }
}
