package app.core

/** Implemented by the activity that leaves the current screen. */
interface ScreenNavigator {
    fun goBack()
}
