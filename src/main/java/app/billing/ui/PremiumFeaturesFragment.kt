/*
 * Shows a bottom sheet that fills two number labels, links the app bar's lift to scrolling and
 * closes from a toolbar menu item. show adds a fresh instance under a fixed tag, and onViewCreated
 * wires the views once they exist.
 */
package app.billing.ui

import analytics.AnalyticsScreen
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import by.kirich1409.viewbindingdelegate.viewBinding
import composite.R
import databinding.FragmentPremiumFeaturesBinding
import base.BaseBottomSheet
import config.IntervalProvider
import javax.inject.Inject
import app.common.models.AuthSession
import extensions.liftOnScrollWithColorLinked

class PremiumFeaturesFragment: BaseBottomSheet(), AnalyticsScreen {

    companion object {
        private const val TAG = "PremiumFeaturesFragment"

        fun show(
            fragmentManager: FragmentManager
        ) {
            val sheet = PremiumFeaturesFragment()
            sheet.show(fragmentManager, TAG)
        }
    }

    @Inject
    lateinit var authSession: AuthSession

    override val screenName: String = "PremiumFeatures"

    override val keepToolbarVisible: Boolean = true

    override val layoutId: Int = R.layout.fragment_premium_features

    private val binding by viewBinding(FragmentPremiumFeaturesBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.scrollView.liftOnScrollWithColorLinked(binding.appBar)
        // The value is linear in the interval: an interval of 3 gives 30 * 3 - 40 = 50, and any
        // interval below 2 gives a negative number.
        binding.valueText.text = (30 * IntervalProvider.interval() - 40).toString()
        binding.countText.text = 2.toString()
        binding.toolbar.setOnMenuItemClickListener {
            onCloseMenuItemClick(it)
        }
    }

    /**
     * Returns true for every item, so all menu clicks count as handled, but only the close item
     * dismisses the sheet.
     */
    private fun onCloseMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.closeMenuItem) {
            dismiss()
        }

        return true
    }
}
