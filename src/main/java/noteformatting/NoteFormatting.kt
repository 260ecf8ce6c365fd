package noteformatting

import android.content.Context
import model.Note

/** The note as a form's field shows it: its text. */
@Suppress("UNUSED_PARAMETER")
fun Note.toDisplayText(context: Context): String = text
