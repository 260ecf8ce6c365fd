package ui

import androidx.annotation.ColorRes

/** The kind of a message, which gives its snackbar's background colour. */
enum class MessageType(@ColorRes val color: Int) {
    ERROR(android.R.color.holo_red_dark),
    SUCCESS(android.R.color.holo_green_dark),
}
