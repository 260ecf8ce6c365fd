package app.billing

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import routing.AnalyticsTracker

/** Opens a payment flow's sheet over the current screen and closes the one open, which it forgets once it is gone. */
open class PaymentSheetCoordinator(private val navigator: AnalyticsTracker) {
    private var sheet: DialogFragment? = null

    /** Null while no screen is shown. */
    protected val fragmentManager: FragmentManager? get() = navigator.activity?.supportFragmentManager

    protected val isOpen: Boolean get() = sheet != null

    fun register(sheet: DialogFragment) {
        this.sheet = sheet
        sheet.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && this.sheet === sheet) this.sheet = null
        })
    }

    fun close() {
        sheet?.dismiss()
    }
}
