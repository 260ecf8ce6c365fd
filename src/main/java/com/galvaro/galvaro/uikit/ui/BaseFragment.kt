package com.galvaro.galvaro.uikit.ui

import analytics.trackScreenShown
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.screens.BasePresenter
import app.screens.rootNavigator
import dagger.android.support.AndroidSupportInjection
import routing.AnalyticsTracker
import screens.ViewEvent

/**
 * A list screen of layout [layoutId], injected when attached, driven by its [presenter]: the rows it sends reach
 * [onFieldsUpdated], its states [onCustomState], its errors [onError].
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    abstract val presenter: BasePresenter

    val navigator: AnalyticsTracker get() = requireActivity().rootNavigator()

    open fun onFieldsUpdated(fields: List<Any>) {}

    open fun onCustomState(data: Any) {}

    open fun onError(error: Throwable) {}

    /** A state from another model of the screen. */
    fun handleViewState(state: Any) = onCustomState(state)

    /** Runs [block] while the screen is attached and has its view. */
    fun runOnAttach(block: () -> Unit) {
        if (isAdded && view != null) block()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.observe(viewLifecycleOwner, {
            when (it) {
                is ViewEvent.Items -> onFieldsUpdated(it.items)
                is ViewEvent.State -> onCustomState(it.state)
                else -> onCustomState(it)
            }
        }, ::onError, {})
    }

    override fun onResume() {
        super.onResume()
        trackScreenShown()
    }
}
