package ya

import java.util.Locale

/** The languages of the ideas feed: each one's code and its site's subdomain. */
enum class Language(private val code: String, private val subdomain: String) {
    ENGLISH("en", "www"),
    GERMAN("de", "de"),
    FRENCH("fr", "fr"),
    SPANISH("es", "es"),
    ITALIAN("it", "it"),
    RUSSIAN("ru", "ru");

    fun code() = code

    fun subdomain() = subdomain

    /** The language's name, in English. */
    fun title(): String = Locale(code).getDisplayLanguage(Locale.ENGLISH)
}
