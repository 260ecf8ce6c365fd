package app.onboarding.model

import app.dialog.ImageSpec
import app.dialog.TextSpec
import app.fields.IconField
import java.io.Serializable

/** One page of the onboarding pager; pages travel in the dialog's arguments, so they are Serializable. */
interface OnboardingPage : Serializable

/** A page on what the app lets one do: an image, a title and a text. */
data class OnboardingActionPage(val image: ImageSpec, val titleSpec: TextSpec, val textSpec: TextSpec) : OnboardingPage

/** The page on full access: a title and a text. */
data class OnboardingPlusCrossPage(val titleSpec: TextSpec, val textSpec: TextSpec) : OnboardingPage

/** A page showing a sample of something new: a tinted icon, an image and up to three texts. */
data class OnboardingSamplePage(
    val icon: IconField,
    val image: ImageSpec,
    val header: TextSpec?,
    val title: TextSpec?,
    val text: TextSpec?,
) : OnboardingPage
