package navigation.base

import androidx.fragment.app.FragmentManager

/** Opens the portfolio picker as a sheet over a screen. */
interface PortfoliosBottomSheetLauncher {
    fun show(fragmentManager: FragmentManager)
}
