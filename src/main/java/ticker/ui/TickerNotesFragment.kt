/*
 * Shows the notes tab for one ticker by giving the base notes fragment what it needs: the
 * recycler, empty view and fab from this layout, a NotesPresenter scoped to this fragment, and an
 * adapter state keyed by the ticker. The ticker travels in the fragment arguments, so it has to be
 * set through newInstance before the presenter state is first read.
 */
package ticker.ui

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsScreen
import app.datepicker.nonNullBundleDelegate
import app.notes.ui.BaseNotesFragment
import app.screens.BasePresenter
import com.velleto.galvaro.core.ui.widget.EmptyView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import model.Note
import presenter.NotesPresenter
import ticker.Ticker
import top.investfolio.app.R
import viewmodel.ViewModelFactory

class TickerNotesFragment : BaseNotesFragment(R.layout.fragment_ticker_notes_tab), AnalyticsScreen {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var commonState: Note.NotesAdapterParams? = null

    /**
     * Kept in the arguments bundle, so the ticker is still there when the fragment is recreated;
     * reading it before newInstance has set it fails.
     */
    private var ticker by nonNullBundleDelegate<Ticker>()

    private val presenterLazy = lazy {
        ViewModelProvider(this, viewModelFactory).get(NotesPresenter::class.java)
    }

    /**
     * Built on first read from the ticker's id and name, and reused for the rest of this
     * fragment's life.
     */
    private val presenterStateLazy = lazy { Note.NotesAdapterState(ticker.id(), ticker.name()) }// create new object for each screen

    companion object {
        fun newInstance(ticker: Ticker) = TickerNotesFragment().apply { this.ticker = ticker }
    }

    /**
     * Each of these lookups goes through requireView, so they work only while the fragment has a
     * view.
     */
    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.recycler)

    override fun getEmptyView(): EmptyView = requireView().findViewById(R.id.emptyView)

    override fun getFab(): FloatingActionButton = requireView().findViewById(R.id.fab)

    public override val presenter: BasePresenter
        get() = getNotesPresenter()

    override fun getNotesPresenter(): NotesPresenter = presenterLazy.value

    override fun getCommonState(): Note.NotesAdapterParams? = commonState

    override fun getPresenterState(): Note.NotesAdapterState = presenterStateLazy.value

    override val screenName: String
        get() = "Ticker_Notes"
}
