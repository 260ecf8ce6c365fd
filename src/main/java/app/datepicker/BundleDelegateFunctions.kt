package app.datepicker

import kotlin.properties.ReadWriteProperty

/** Kotlin forms of [BundleDelegates]: a fragment property kept in its arguments under the property's name. */
fun <T> nonNullBundleDelegate(): ReadWriteProperty<Any, T> = BundleDelegates.nonNullBundleDelegate()

fun <T> nullableBundleDelegate(): ReadWriteProperty<Any, T?> = BundleDelegates.nullableBundleDelegate()
