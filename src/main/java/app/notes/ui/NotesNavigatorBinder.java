/*
 * Static helper that assigns a notes fragment's navigator field directly.
 */
package app.notes.ui;

import navigation.NoteListNavigator;

public abstract class NotesNavigatorBinder {
    public static void injectNavigator(BaseNotesFragment fragment, NoteListNavigator noteListNavigator) {
        fragment.noteListNavigator = noteListNavigator;
    }
}
