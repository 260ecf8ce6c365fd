package resources

import com.google.android.material.R

/** Styles of the text-entry sheets. */
object AdStyle {
    val bottomSheetStyle = R.style.Theme_MaterialComponents_DayNight_BottomSheetDialog
}
