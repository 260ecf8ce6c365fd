package hw

import listing.ListAction

/** The user asks to change a list's language. */
sealed class LocaleAction : ListAction() {
    object Changed : LocaleAction()
}
