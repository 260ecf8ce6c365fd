package app.ui

import android.widget.TextView

/** Runs [action] when the keyboard's [actionId] action is pressed in this field. */
fun TextView.onImeAction(actionId: Int, action: () -> Unit) = setOnEditorActionListener { _, id, _ ->
    (id == actionId).also { if (it) action() }
}
