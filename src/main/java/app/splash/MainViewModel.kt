package app.splash

import androidx.lifecycle.ViewModel

/** What the app loads before its first screen shows. */
class MainViewModel : ViewModel() {
    @Volatile
    var isReady = false
        private set

    fun load() {
        isReady = true
    }
}
