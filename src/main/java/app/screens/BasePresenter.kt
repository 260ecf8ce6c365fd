package app.screens

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** A screen's view model: runs the screen's work in its scope and hands the screen events, errors and progress. */
abstract class BasePresenter : ViewModel() {
    private val eventChannel = Channel<Any>(Channel.UNLIMITED)
    private val errorChannel = Channel<Throwable>(Channel.UNLIMITED)
    private val running = MutableStateFlow(false)

    /** States and messages for the screen, each delivered once; kept until a screen collects them. */
    val events: Flow<Any> = eventChannel.receiveAsFlow()

    val errors: Flow<Throwable> = errorChannel.receiveAsFlow()

    /** True while an action the user started runs. */
    val progress: StateFlow<Boolean> = running

    /** This screen's own key, for what is kept per screen (the ads placed in its list). */
    protected val screenKey: Int = System.identityHashCode(this)

    protected fun emit(event: Any) {
        eventChannel.trySend(event)
    }

    /** Runs [block] in the view model's scope; a failure goes to [errors]. */
    protected fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { runRequest { block() } }

    /** [launchTask] for what the user started: [progress] shows while it runs. */
    protected fun launchAction(block: suspend CoroutineScope.() -> Unit): Job = launchTask {
        running.value = true
        try {
            block()
        } finally {
            running.value = false
        }
    }

    // The names the payment flows' presenters give the same work: their work in the background shows progress, and
    // each state, message or loaded item they hand on is an event.
    protected fun launch(block: suspend CoroutineScope.() -> Unit): Job = launchTask(block)

    protected fun launchBackground(block: suspend CoroutineScope.() -> Unit): Job = launchAction(block)

    protected fun launchInBackground(block: suspend CoroutineScope.() -> Unit): Job = launchAction(block)

    protected fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job = launchAction(block)

    protected fun execute(block: suspend CoroutineScope.() -> Unit): Job = launchAction(block)

    protected fun launchJob(block: suspend CoroutineScope.() -> Unit): Job = launchTask(block)

    protected fun send(event: Any) = emit(event)

    /** Runs [block] in the caller's coroutine; a failure goes to [errors]. */
    protected suspend fun runRequest(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorChannel.trySend(e)
        }
    }

    protected fun dispatchAction(event: Any) = emit(event)

    private var rowCount = 0

    /** Hands the screen [state]; the rows it loads are counted by [itemCount]. */
    protected fun submitState(state: ViewState) {
        if (state is ViewState.Loaded) rowCount = state.items.size
        emit(state)
    }

    /** How many rows the screen was last handed. */
    protected fun itemCount(): Int = rowCount

    protected fun dispatchState(event: Any) = emit(event)

    protected fun syncPurchase(item: Any) = emit(item)

    protected fun saveBill(item: Any) = emit(item)

    /** Hands [events], [errors] and [progress] to a screen while [owner] lives. */
    fun observe(owner: LifecycleOwner, onEvent: (Any) -> Unit, onError: (Throwable) -> Unit, onProgress: (Boolean) -> Unit) {
        owner.lifecycleScope.launch { events.collect { onEvent(it) } }
        owner.lifecycleScope.launch { errors.collect { onError(it) } }
        owner.lifecycleScope.launch { progress.collect { onProgress(it) } }
    }
}

/** What a screen shows: its [fields], loaded. */
sealed class ScreenState {
    class Content(val fields: List<*>) : ScreenState()
}
