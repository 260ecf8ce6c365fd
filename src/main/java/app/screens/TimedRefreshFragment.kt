/*
 * Runs refreshData over and over in viewModelScope, starting a run ten seconds after the previous
 * run started. restartTimer cancels any running loop and starts a new one that refreshes at once.
 * stopTimer and onCleared cancel the loop.
 */
package app.screens

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class TimedRefreshFragment : BasePresenter() {

    private val timeoutMillis = 10_000L
    private var refreshJob: Job? = null
    private var lastResetMillis = 0L

    protected abstract suspend fun refreshData()

    private fun getRemainingMillis(): Long {
        val endRemaining = lastResetMillis + timeoutMillis

        return maxOf(0L, endRemaining - System.currentTimeMillis())
    }

    private fun startRefreshLoop() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            if (!isActive) return@launch

            // restartTimer has just set the reset time to 0, so this delay is 0 and the first
            // refresh runs immediately.
            delay(getRemainingMillis())

            while (true) {
                lastResetMillis = System.currentTimeMillis()
                runRequest {
                    refreshData()
                }

                if (!isActive) return@launch

                // Time spent in the request is taken off the wait: a run of 3 s waits 7 s, and a
                // run over 10 s waits 0.
                delay(getRemainingMillis())
            }
        }
    }

    override fun onCleared() {
        super.onCleared()

        refreshJob?.cancel()
    }

    fun restartTimer() {
        lastResetMillis = 0L
        startRefreshLoop()
    }

    fun stopTimer() {
        refreshJob?.cancel()
    }
}
