/*
 * Function reference binding a presenter's onFieldAction as a one-argument function; invoke casts
 * to FieldAction, forwards, returns Unit.
 */
package app.notes.ui;

import fields.FieldAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import presenter.NotesPresenter;

final class OnFieldActionFirst extends FunctionReferenceImpl implements Function1 {
	OnFieldActionFirst(Object presenter) {
		// Arity 1 plus the name and JVM signature strings describe the referenced method to
		// Kotlin.
		super(1, presenter, NotesPresenter.class, "onFieldAction", "onFieldAction(Lcom/galvaro/galvaro/uikit/fields/FieldAction;)V", 0);
	}

	@Override
	public Object invoke(Object action) {
		// A non-FieldAction argument throws ClassCastException.
		onFieldAction((FieldAction) action);
		return Unit.INSTANCE;
	}

	public final void onFieldAction(FieldAction action) {
		((NotesPresenter) this.receiver).onFieldAction(action);
	}
}
