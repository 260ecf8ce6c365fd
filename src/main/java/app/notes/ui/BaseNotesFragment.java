/*
 * Base fragment for a notes list: subclasses supply the views, state and presenter, and this class
 * wires them together. On view creation it attaches the navigator and wires the floating button
 * and the empty-view action to the presenter's add handler. It then sets the lazily built adapter
 * on the list and starts the presenter with the subclass state. Loaded fields go to the adapter
 * and toggle the empty view, while editor callbacks and note selection are forwarded to the
 * presenter.
 */
package app.notes.ui;

import actions.ActionItemDelegate;

import adapters.FieldsAdapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.FragmentAdsKt;
import app.screens.FieldsFragment;

import com.velleto.galvaro.core.ui.widget.EmptyView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate;

import fields.FieldDiffKt;
import fields.FieldItemDelegate;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.UninitializedPropertyAccessException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.SpreadBuilder;

import model.Note;

import navigation.NoteListNavigator;

import noteeditor.NoteEditor;

import noteitems.NoteItemDelegate;

import presenter.NotesPresenter;

import extensions.ViewExtensions;

public abstract class BaseNotesFragment extends FieldsFragment implements NoteEditor.Listener {

	/**
	 * Set from outside, for example by NotesNavigatorBinder.injectNavigator. It stays null until
	 * then, and getNoteListNavigator throws while it is null.
	 */
	public NoteListNavigator noteListNavigator;

	public BaseNotesFragment(int contentLayoutId) {
		super(contentLayoutId);
	}

	protected abstract FloatingActionButton getFab();

	protected abstract EmptyView getEmptyView();

	protected abstract Note.NotesAdapterParams getCommonState();

	protected abstract Note.NotesAdapterState getPresenterState();

	protected abstract RecyclerView getRecyclerView();

	protected abstract NotesPresenter getNotesPresenter();

	// Note, action and field delegates first, then the ad delegates
	private final Lazy<FieldsAdapter> adapterLazy = LazyKt.lazy(new Function0<FieldsAdapter>() {
		@Override
		public FieldsAdapter invoke() {
			// Built on first use, so getNotesPresenter() is not called during construction.
			final DiffUtil.ItemCallback diffCallback = FieldDiffKt.fieldDiffCallback();
			// Capacity hint for three single delegates plus one spread array. For example, two ad
			// delegates give a five-element array ordered note, action, field, ad, ad.
			final SpreadBuilder delegates = new SpreadBuilder(4);
			// Both function references forward field actions to onFieldAction on the presenter
			// read here.
			delegates.add(NoteItemDelegate.create(new OnFieldActionFirst(getNotesPresenter())));
			delegates.add(ActionItemDelegate.create(new OnFieldActionSecond(getNotesPresenter())));
			delegates.add(FieldItemDelegate.create());
			delegates.addSpread(FragmentAdsKt.getAdsAdapterDelegates(BaseNotesFragment.this));
			return new FieldsAdapter(diffCallback, (AdapterDelegate[]) delegates.toArray(new AdapterDelegate[delegates.size()]));
		}
	});

	/**
	 * The first call creates the adapter, so getNotesPresenter must return a usable presenter by
	 * then; later calls return the same adapter.
	 */
	private FieldsAdapter getAdapter() {
		return adapterLazy.getValue();
	}

	private void setupFab() {
		getFab().show();
		// Clicks go through the static onFabClick, which reads the presenter at click time rather
		// than capturing it now.
		getFab().setOnClickListener(view -> onFabClick(BaseNotesFragment.this, view));
	}

	private static void onFabClick(BaseNotesFragment fragment, View view) {
		fragment.getNotesPresenter().onAddClicked();
	}

	private void setupRecyclerView() {
		getRecyclerView().setAdapter(getAdapter());
		ViewExtensions.setAnimationsEnabled(getRecyclerView(), false);
		getEmptyView().setActionClickListener(new Function0<Unit>() {
			@Override
			public Unit invoke() {
				// Calls the same onAddClicked handler as the floating button, so both entry points
				// behave alike.
				getNotesPresenter().onAddClicked();
				return Unit.INSTANCE;
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Throws UninitializedPropertyAccessException if the navigator was not injected before the
		// view was created.
		getNoteListNavigator().attach(BaseNotesFragment.this);
		setupFab();
		setupRecyclerView();
		// Runs last, after the adapter is on the list and both click listeners are set.
		getNotesPresenter().init(getCommonState(), getPresenterState());
	}


	@Override
	public void onNoteSaved(Note note, Note noteBeforeSave) {
		getNotesPresenter().onNoteSaved(note, noteBeforeSave);
	}

	@Override
	public void onError(Throwable throwable) {
		// Errors are only logged under the notes tag; nothing else happens here.
		Log.e("notes", "Error", throwable);
	}

	@Override
	protected void onFieldsLoaded(List fields) {
		// The empty view is visible exactly when the list is empty; a null list throws
		// NullPointerException here.
		ViewExtensions.setVisible(getEmptyView(), fields.isEmpty());
		getAdapter().setItems(fields);
	}

	public final NoteListNavigator getNoteListNavigator() {
		// Reads the field once into a local so the null check and the return see the same value.
		final NoteListNavigator navigator = noteListNavigator;
		if (navigator != null) return navigator;
		throw new UninitializedPropertyAccessException("noteListNavigator");
	}

	@Override
	public void onNoteSelected(Note note) {
		getNotesPresenter().onNoteSelected(note);
	}
}
