package app.notes.ui;

import fields.FieldAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import presenter.NotesPresenter;

/**
 * Bound reference to NotesPresenter.onFieldAction on the given presenter. invoke casts its
 * argument to FieldAction.
 */
final class OnFieldActionFirst extends FunctionReferenceImpl implements Function1 {
	OnFieldActionFirst(Object obj) {
		super(1, obj, NotesPresenter.class, "onFieldAction", "onFieldAction(Lcom/galvaro/galvaro/uikit/fields/FieldAction;)V", 0);
	}

	@Override
	public Object invoke(Object p0) {
		onFieldAction((FieldAction) p0);
		return Unit.INSTANCE;
	}

	public final void onFieldAction(FieldAction action) {
		((NotesPresenter) this.receiver).onFieldAction(action);
	}
}
