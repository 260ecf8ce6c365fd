/*
 * Three page fragments share one layout and one fill function, and each passes only the parts its
 * page type has, null for the rest. newInstance sets the page through a bundle delegate, and
 * onViewCreated reads it back to fill the layout.
 */
package app.onboarding.fragments

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.datepicker.nonNullBundleDelegate
import app.dialog.ImageSpec
import app.dialog.TextSpec
import app.fields.IconField
import app.onboarding.model.OnboardingActionPage
import app.onboarding.model.OnboardingPlusCrossPage
import app.onboarding.model.OnboardingSamplePage
import top.investfolio.app.R

class OnBoardingActionFragment : Fragment(R.layout.fragment_onboarding_page) {
    private var page by nonNullBundleDelegate<OnboardingActionPage>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Action pages show an image, a title and a text, while the icon and the header stay
        // hidden.
        view.showPage(null, page.image, null, page.titleSpec, page.textSpec)
    }

    companion object {
        fun newInstance(page: OnboardingActionPage) = OnBoardingActionFragment().also { it.page = page }
    }
}

class OnBoardingPlusCrossFragment : Fragment(R.layout.fragment_onboarding_page) {
    private var page by nonNullBundleDelegate<OnboardingPlusCrossPage>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the title and the text show on this page.
        view.showPage(null, null, null, page.titleSpec, page.textSpec)
    }

    companion object {
        fun newInstance(page: OnboardingPlusCrossPage) = OnBoardingPlusCrossFragment().also { it.page = page }
    }
}

class OnBoardingSampleFragment : Fragment(R.layout.fragment_onboarding_page) {
    private var page by nonNullBundleDelegate<OnboardingSamplePage>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sample pages always have an icon and an image, but any of the three texts may be null
        // and so hidden.
        view.showPage(page.icon, page.image, page.header, page.title, page.text)
    }

    companion object {
        fun newInstance(page: OnboardingSamplePage) = OnBoardingSampleFragment().also { it.page = page }
    }
}

/** Fills the page layout; a part the page does not have stays gone. */
private fun View.showPage(icon: IconField?, image: ImageSpec?, header: TextSpec?, title: TextSpec?, text: TextSpec?) {
    // Visibility is set whether or not the part is given, so a missing part is hidden rather than
    // left as the layout declares it.
    findViewById<ImageView>(R.id.pageIcon).apply {
        isVisible = icon != null
        // The icon is tinted with its own tint colour, which is applied as a single-colour state
        // list.
        icon?.let { setImageResource(it.iconRes); imageTintList = ColorStateList.valueOf(it.tint) }
    }
    findViewById<ImageView>(R.id.pageImage).apply {
        isVisible = image != null
        image?.let { setImageResource(it.imageRes) }
    }
    // The header, title and text are filled the same way by pairing each view id with its spec.
    for ((id, spec) in listOf(R.id.pageHeader to header, R.id.pageTitle to title, R.id.pageText to text)) {
        findViewById<TextView>(id).apply {
            isVisible = spec != null
            // The spec's colour is a colour resource, resolved against this view's context.
            spec?.let { setText(it.text); setTextColor(ContextCompat.getColor(context, it.color)) }
        }
    }
}
