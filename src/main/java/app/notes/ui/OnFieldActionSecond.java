/*
 * Wraps a presenter's onFieldAction as a one-argument Kotlin function: invoke casts, forwards to
 * the receiver, returns Unit.
 */
package app.notes.ui;

import fields.FieldAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import presenter.NotesPresenter;

final class OnFieldActionSecond extends FunctionReferenceImpl implements Function1 {
	OnFieldActionSecond(Object presenter) {
		// The receiver must be a NotesPresenter, or onFieldAction's cast throws.
		super(1, presenter, NotesPresenter.class, "onFieldAction", "onFieldAction(Lcom/galvaro/galvaro/uikit/fields/FieldAction;)V", 0);
	}

	@Override
	public Object invoke(Object action) {
		// Arguments other than FieldAction throw ClassCastException.
		onFieldAction((FieldAction) action);
		return Unit.INSTANCE;
	}

	public final void onFieldAction(FieldAction action) {
		((NotesPresenter) this.receiver).onFieldAction(action);
	}
}
