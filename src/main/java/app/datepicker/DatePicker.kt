/*
 * Shows date picker dialogs seeded from epoch millis, either calling back with a DateTime or
 * suspending until the dialog closes and returning the chosen millis.
 */
package app.datepicker

import android.app.DatePickerDialog
import android.content.Context
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.joda.time.DateTime
import styles.Themes

fun Context.showDatePicker(millis: Long = System.currentTimeMillis(), onDateSelected: (DateTime) -> Unit) {
    val dateTime = DateTime(millis)
    DatePickerDialog(this,
        Themes.datePicker,
        { _, year, month, day -> setDateAndNotify(onDateSelected, year, month, day) },
        dateTime.year,
        dateTime.monthOfYear - 1,
        dateTime.dayOfMonth
    ).show()
}

private fun setDateAndNotify(onDateSelected: (DateTime) -> Unit,
                             year: Int,
                             month: Int,
                             day: Int) {
    ((DateTime().withYear(year)).withMonthOfYear(month + 1)).withDayOfMonth(day).also(onDateSelected)
}

suspend fun Context.awaitDate(millis: Long = System.currentTimeMillis()): Long = suspendCancellableCoroutine {
    val dateTime = DateTime(millis)
    var selectedMillis = millis
    val listener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
        selectedMillis = DateTime().withYear(year).withMonthOfYear(month + 1).withDayOfMonth(day).millis
    }
    val datePickerDialog = DatePickerDialog(
        this,
        Themes.datePicker,
        listener,
        dateTime.year,
        dateTime.monthOfYear - 1,
        dateTime.dayOfMonth
    )
    // Backing out of the dialog cancels the coroutine instead of returning a date.
    datePickerDialog.setOnCancelListener { _ -> it.cancel() }

    // The chosen date (or the initial one) is delivered once the dialog is dismissed
    datePickerDialog.setOnDismissListener { _ -> it.resume(selectedMillis) }
    datePickerDialog.show()
}
