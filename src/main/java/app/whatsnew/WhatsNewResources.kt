/*
 * Groups the what's-new page's resource ids by role, so the page looks them up by purpose. The
 * header text and the accent share one colour resource.
 */
package app.whatsnew

import app.R

/** Resources of the what's-new page. */
object WhatsNewColors {
    val accent = R.color.onboarding_accent
}

object WhatsNewIcons {
    val fieldIcon = R.drawable.whats_new_icon
}

object WhatsNewDrawables {
    val dialogIcon = R.drawable.whats_new_image
}

object WhatsNewStrings {
    val header = R.string.whats_new_header

    val title = R.string.whats_new_title

    val text = R.string.whats_new_text
}

object WhatsNewTextColors {
    val header = R.color.onboarding_accent

    val title = R.color.onboarding_title

    val text = R.color.onboarding_text
}
