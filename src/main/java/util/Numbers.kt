package util

import java.util.Locale

fun String.asFloat(): Float = toFloat()

fun String.asFloatOrNull(): Float? = toFloatOrNull()

/** Trimmed and in lower case, to compare names that sources spell differently. */
fun String.normalized(): String = trim().lowercase(Locale.ROOT)
