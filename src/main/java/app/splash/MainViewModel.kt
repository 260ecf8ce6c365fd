package app.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import di.subscriptions.SubscriptionPresenter
import kotlinx.coroutines.launch

/** What the app loads before its first screen shows: the startup presenter's work, which goes on in the background. */
class MainViewModel(private val presenter: SubscriptionPresenter) : ViewModel() {
    @Volatile
    var isReady = false
        private set

    fun load() {
        viewModelScope.launch { presenter.start() }
        isReady = true
    }
}
