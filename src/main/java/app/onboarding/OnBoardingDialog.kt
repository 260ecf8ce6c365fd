/*
 * Shows onboarding pages in a frameless pager dialog and lets a coroutine suspend until the user
 * leaves it. The companion's show creates the dialog, sets reason and pages through bundle
 * delegates, attaches a listener that resumes the coroutine, and shows it. Once the view exists,
 * the screen is tracked under the reason's name and the buttons, pager and dots are wired. A
 * page-change callback keeps the next label and skip visibility in step with the current page.
 * Next advances or, on the last page, dismisses; skip dismisses at once.
 */
package app.onboarding

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import events.BillingEvent
import analytics.getAnalyticsProvider
import app.R
import app.datepicker.nonNullBundleDelegate
import extensions.hide
import extensions.trackScreen
import extensions.visibleOrGone
import app.onboarding.databinding.DialogOnboardingBinding
import app.onboarding.fragments.OnBoardingActionFragment
import app.onboarding.fragments.OnBoardingPlusCrossFragment
import app.onboarding.fragments.OnBoardingSampleFragment
import app.onboarding.model.OnboardingActionPage
import app.onboarding.model.OnboardingPage
import app.onboarding.model.OnboardingPlusCrossPage
import app.onboarding.model.OnboardingSamplePage
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class OnBoardingDialog : DialogFragment() {
    /**
     * Binds to the view that onCreateView inflates from the same layout.
     */
    private val binding by viewBinding(DialogOnboardingBinding::bind)

    private var reason by nonNullBundleDelegate<Reason>()

    private var pages by nonNullBundleDelegate<List<OnboardingPage>>()

    /**
     * Set only by show; with the safe call, a dialog without a listener simply closes.
     */
    private var dismissListener: DismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.OnBoardingDialog)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen name is the enum constant's name, e.g. "FirstRun".
        activity?.trackScreen(reason.name)
        setupSkipButton()
        setupPager()
        setupNextButton()
        // Dots are attached only after setupPager has given the pager its adapter.
        setupDots()
    }

    /**
     * Tells the caller that the pager closed, but not on the teardown of a configuration change:
     * the dialog then comes back by itself, and it is not finished.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (activity?.isChangingConfigurations != true) dismissListener?.onDismissed()
    }


    private fun setupDots() {
        // A single page gets no dots.
        binding.dotsIndicator.visibleOrGone = pages.size > 1
        binding.dotsIndicator.setViewPager2(binding.viewPager)
    }

    private fun setupPager() {
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateNextLabel()
                updateSkipButton()
            }
        })
        binding.viewPager.adapter = OnboardingPagerAdapter(this, pages)
    }

    private fun updateNextLabel() {
        binding.btnNext.setText(
            if (binding.viewPager.currentItem == pages.size - 1) {
                R.string.finish
            } else {
                R.string.next
            }
        )
    }

    private fun updateSkipButton() {
        // With one page, item 0 is already the last, so skip stays hidden either way.
        if (binding.viewPager.currentItem == pages.size - 1) {
            binding.btnSkip.hide()
        } else {
            binding.btnSkip.visibleOrGone = pages.size > 1
        }
    }

    private fun setupNextButton() {
        updateNextLabel()
        binding.btnNext.setOnClickListener { view ->
            onNextClicked(view)
        }
    }

    private fun onNextClicked(view: View) {
        activity?.getAnalyticsProvider()
            ?.track(BillingEvent.Onboarding__Click_on_next)
        // The range check only lets the pager advance from a valid, non-last item. With an empty
        // list, size - 1 is -1 and 0..-2 is empty, so nothing happens.
        if (binding.viewPager.currentItem == pages.size - 1) {
            dismiss()
        } else if (binding.viewPager.currentItem in 0..(pages.size - 2)) {
            // Scrolls smoothly, and the page-change callback then refreshes the label and the skip
            // button.
            binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
        }
    }

    private fun setupSkipButton() {
        binding.btnSkip.setOnClickListener { view ->
            onSkipClicked(view)
        }
        updateSkipButton()
    }

    private fun onSkipClicked(view: View) {
        activity?.getAnalyticsProvider()
            ?.track(BillingEvent.Onboarding__Click_on_skip)
        // Dismissing runs onDismiss, which resumes the waiting caller.
        dismiss()
    }


    private class OnboardingPagerAdapter(
        parent: Fragment,
        private val pages: List<OnboardingPage>,
    ) : FragmentStateAdapter(parent) {

        override fun createFragment(position: Int): Fragment {

            val page = pages[position]

            // The concrete page type picks the fragment; any other OnboardingPage subtype throws
            // when the pager asks for that position.
            return when (page) {
                is OnboardingActionPage -> {
                    OnBoardingActionFragment.newInstance(page)
                }

                is OnboardingPlusCrossPage -> {
                    OnBoardingPlusCrossFragment.newInstance(page)
                }

                is OnboardingSamplePage -> {
                    OnBoardingSampleFragment.newInstance(page)
                }

                else -> throw RuntimeException("Unknow onboarding type '${page.javaClass.simpleName}'")
            }
        }

        override fun getItemCount(): Int {
            return pages.size
        }
    }

    /**
     * The constant's name doubles as the tracked screen name.
     */
    enum class Reason {
        FirstRun,
        WhatsNew
    }

    private interface DismissListener {
        fun onDismissed()
    }

    companion object {
        /**
         * Suspends until the dialog is dismissed outside a configuration change; the call returns
         * Unit and reports no choice between skip and finish.
         */
        suspend fun show(
            fragmentManager: FragmentManager,
            pages: List<OnboardingPage>,
            reason: Reason
        ) {
            suspendCoroutine<Unit> { continuation ->
                val dialog = OnBoardingDialog()
                dialog.dismissListener = object : DismissListener {
                    override fun onDismissed() {
                        continuation.resume(Unit)
                    }
                }
                dialog.reason = reason
                dialog.pages = pages
                // Shown under a fixed tag, so each call adds a new dialog with the same tag.
                dialog.show(fragmentManager, "OnBoardingDialog")
            }
        }
    }
}
