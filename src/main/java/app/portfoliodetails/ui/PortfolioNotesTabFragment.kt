/*
 * Shows the notes tab for one portfolio inside the details tab host. It plugs into
 * BaseNotesFragment by supplying a fragment-scoped NotesPresenter, the recycler and empty views
 * found in its own layout, and adapter params built from the portfolio's id and name. The floating
 * button is borrowed from the parent host and shown again on each resume.
 */
package app.portfoliodetails.ui

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.datepicker.nonNullBundleDelegate
import extensions.trackScreen
import app.notes.ui.BaseNotesFragment
import app.screens.BasePresenter
import com.velleto.galvaro.core.ui.widget.EmptyView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import model.Note
import model.Portfolio
import presenter.NotesPresenter
import top.investfolio.app.R
import viewmodel.ViewModelFactory

class PortfolioNotesTabFragment :
    BaseNotesFragment(R.layout.fragment_portfolio_details_notes_tab) {

    companion object {
        fun newInstance(portfolio: Portfolio): PortfolioNotesTabFragment {
            return PortfolioNotesTabFragment().apply {
                this.portfolio = portfolio
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    private val notesAdapterState: Note.NotesAdapterState? = null

    /**
     * Lazy so the injected factory is set before first use; scoped to this fragment.
     */
    private val latestPresenter: NotesPresenter by lazy {
        ViewModelProvider(this, viewModelFactory)[NotesPresenter::class.java]
    }

    private var portfolio: Portfolio by nonNullBundleDelegate()

    /**
     * Built once from the bundled portfolio, so later changes to that object are not picked up.
     */
    private val adapterParams: Note.NotesAdapterParams by lazy {
        Note.NotesAdapterParams(portfolio.id, portfolio.name)
    }

    /**
     * Returns the same instance as getNotesPresenter, so both base-class paths share one
     * presenter.
     */
    override val presenter: BasePresenter get() = getNotesPresenter()

    override fun getNotesPresenter(): NotesPresenter = latestPresenter

    /**
     * requireView throws if this is called while no view exists; the same holds for
     * getRecyclerView.
     */
    override fun getEmptyView(): EmptyView = requireView().findViewById(R.id.emptyView)

    override fun getCommonState(): Note.NotesAdapterParams = adapterParams

    override fun getPresenterState(): Note.NotesAdapterState? = notesAdapterState

    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.recycler)

    // The FAB belongs to the parent tab host
    override fun getFab(): FloatingActionButton {
        // Throws if the parent is missing or does not implement PortfolioDetailsCommonUiProvider,
        // so this fragment only works inside the tab host.
        return (parentFragment as PortfolioDetailsCommonUiProvider).fab
    }

    override fun onResume() {
        super.onResume()
        activity?.trackScreen("PortfolioDetails_Notes")
        // The FAB is shared among the tabs, so it is shown again each time this tab resumes.
        getFab().show()
    }
}
