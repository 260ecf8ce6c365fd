/*
 * Supplies the base notes screen with this layout's views and a NotesPresenter from the ViewModel
 * store. The two null states ask for every note rather than one portfolio's or one ticker's.
 */
package app.notes

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.notes.ui.BaseNotesFragment
import app.screens.BasePresenter
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velleto.galvaro.core.ui.widget.EmptyView
import javax.inject.Inject
import model.Note
import presenter.NotesPresenter
import top.investfolio.app.R
import viewmodel.ViewModelFactory

/** The Notes tab: every note, newest first; the button or the empty view adds one. */
class NoteNavigationTabFragment : BaseNotesFragment(R.layout.fragment_notes) {
    /**
     * Must be injected before the presenter is first read, since reading a lateinit that has not
     * been set throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * lazy puts off the ViewModelProvider lookup until the factory is set, and the store hands
     * back the same NotesPresenter for this fragment across configuration changes.
     */
    private val presenterLazy = lazy { ViewModelProvider(this, viewModelFactory).get(NotesPresenter::class.java) }

    /**
     * The base class's presenter and getNotesPresenter return the same instance.
     */
    override val presenter: BasePresenter get() = getNotesPresenter()

    override fun getNotesPresenter(): NotesPresenter = presenterLazy.value

    /**
     * This and the next two look the view up on each call through requireView, so they throw if
     * called when the fragment has no view.
     */
    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.recycler)

    override fun getEmptyView(): EmptyView = requireView().findViewById(R.id.emptyView)

    override fun getFab(): FloatingActionButton = requireView().findViewById(R.id.fab)

    /** Notes about any portfolio. */
    override fun getCommonState(): Note.NotesAdapterParams? = null

    /** Notes about any ticker. */
    override fun getPresenterState(): Note.NotesAdapterState? = null

    companion object {
        fun create() = NoteNavigationTabFragment()
    }
}
