package nn

import com.google.android.material.R

/** Resource ids of the action sheet. */
object AdVersion {
    val THEME = R.style.Theme_MaterialComponents_DayNight_BottomSheetDialog
}
