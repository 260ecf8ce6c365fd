package app

/** Text colours of the onboarding pages. */
object OnboardingColors {
    val fullAccessTitle = R.color.onboarding_title

    val fullAccessText = R.color.onboarding_text
}
