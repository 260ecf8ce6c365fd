/*
 * Extension accessors reach the analytics and tracker objects by casting the application context
 * to AnalyticsProvider; View variants go through the view's context, and the remaining functions
 * alias these lookups.
 */
@file:JvmName("AnalyticsContext")

package analytics

import android.content.Context
import android.view.View

val Context.analytics inline get() = (applicationContext as AnalyticsProvider).analytics()

inline val Context.tracker inline get() = (applicationContext as AnalyticsProvider).tracker()

val View.tracker inline get() = context.tracker

val View.analytics inline get() = context.analytics

fun Context.getAnalyticsProvider() = analytics

fun Context.crashes() = tracker
val Context.analyticsProvider @JvmName("analyticsProviderOf") get() = analytics

fun View.getAnalyticsProvider() = analytics
