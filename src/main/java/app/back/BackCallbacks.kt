package app.back

/** What a screen calls to leave: its back button, or the system back it passes on. */
interface BackCallbacks {
    fun onBackRequested()

    fun onBackPressed()
}
