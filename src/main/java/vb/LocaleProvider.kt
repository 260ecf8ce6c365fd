package vb

import java.util.Locale

/** The device's locale. */
class LocaleProvider {
    fun languageCode(): String = Locale.getDefault().language
}
