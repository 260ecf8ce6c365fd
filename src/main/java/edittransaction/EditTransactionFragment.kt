/*
 * Runs a create-or-edit transaction screen over one shared model. The model is handed to the
 * transaction view model, and each state it delivers through onCustomData sets the type toggle and
 * is passed to every child form section. The toggle writes the chosen type back into the model and
 * notifies the type-listening children. Saving validates every section, logs an analytics event,
 * then passes the model on, and the resulting saved id triggers the note save. Notes use a
 * separate view model, opened from the note field and updated through the NoteEditor callbacks,
 * and all lateinit dependencies must be set before onViewCreated.
 */
package edittransaction

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsScreen
import analytics.analyticsProvider
import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.core.exceptions.NotSupportedTransactionTypeException
import databinding.FragmentEditableTransactionBinding
import app.base.ErrorHandler
import focus.FocusListenerHolder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ticker.Ticker
import noteeditor.NoteEditor
import noteformatting.toDisplayText
import notenavigation.TransactionNoteNavigator
import model.Note
import toolbar.ToolbarBinding
import top.investfolio.app.R
import events.BillingEvent as AnalyticsEvent
import tracking.TransactionAnalyticsKeys
import transactionactions.TransactionActionType
import transactionactions.toActionItem
import transactionforms.TransactionFormSection
import transactionforms.TransactionTypeListener
import transaction.TransactionModel
import transactionmodel.TransactionState
import transaction.TransactionType
import transactionviewmodels.NoteViewModel
import transactionviewmodels.TransactionNoteTarget
import transactionviewmodels.TransactionViewModel
import uikit.BaseFragment
import extensions.hideKeyboard
import extensions.onCheckedButtonChanged
import viewmodel.ViewModelFactory

/**
 * Base screen for creating or editing a transaction, including its type, note and deletion.
 */
abstract class EditTransactionFragment : BaseFragment(R.layout.fragment_editable_transaction), AnalyticsScreen,
    NoteEditor.Listener, ActionBottomSheet.ActionHost {
    /**
     * Binds the layout that is already inflated through requireView(), so reading it before the
     * view exists or after it is gone throws.
     */
    protected val binding by viewBinding { fragment: Fragment ->
        FragmentEditableTransactionBinding.bind(fragment.requireView())
    }

    /**
     * Factory for the transaction view model; it must be assigned before the first read of
     * transactionViewModel or viewModel.
     */
    lateinit var editableTransactionViewModelFactory: ViewModelFactory

    /**
     * Factory for the note view model, read lazily the first time noteViewModel is touched.
     */
    lateinit var transactionNoteViewModelFactory: ViewModelFactory

    /**
     * Opens the note editor each time the note view model emits an open event.
     */
    lateinit var editTransactionRouter: EditTransactionRouter

    /**
     * Shared mutable model: the toggle writes its type, save and delete pass it on, and a non-null
     * id marks an edit, while null marks a new transaction.
     */
    lateinit var transactionModel: TransactionModel

    /**
     * Attached to this fragment at the start of onViewCreated.
     */
    lateinit var transactionNoteNavigator: TransactionNoteNavigator

    /**
     * Last state received in onStateChange; while it is null, taps on the note field do nothing.
     */
    private var currentState: TransactionState? = null
    /**
     * Keeps the listeners added through addFocusListener so onDestroyView can drop them together
     * with the view.
     */
    private val focusListenerHolder = FocusListenerHolder()

    /**
     * Scoped to this fragment by ViewModelProvider, so it outlives the view; created on first
     * access.
     */
    private val transactionViewModel: TransactionViewModel by lazy {
        ViewModelProvider(this, editableTransactionViewModelFactory)[TransactionViewModel::class.java]
    }

    private val noteViewModel: NoteViewModel by lazy {
        ViewModelProvider(this, transactionNoteViewModelFactory)[NoteViewModel::class.java]
    }

    /**
     * Subclasses supply the title resource, which setupToolbar resolves with getString.
     */
    @get:StringRes
    protected abstract val toolbarTitleRes: Int

    /**
     * Subclasses supply the navigation icon drawable set in setupToolbar.
     */
    @get:DrawableRes
    protected abstract val navigationIconRes: Int

    /**
     * One sheet item per TransactionActionType value, built lazily because resources need an
     * attached context.
     */
    private val deleteActions by lazy {
        TransactionActionType.values().map { type ->
            type.toActionItem(resources)
        }
    }

    /**
     * Satisfies the inherited viewModel member with the same lazy instance.
     */
    override val viewModel: TransactionViewModel
        get() = transactionViewModel

    private fun setupNoteEditor() {
        // Builds the note target from the current state's portfolio id and name and the asset's
        // symbol and currency.
        val openNote = {
            val state = currentState
            if (state != null) {
                noteViewModel.openNote(
                    TransactionNoteTarget(
                        state.portfolio.id,
                        state.portfolio.name,
                        state.asset.symbol,
                        state.asset.currency,
                    )
                )
            }
        }
        // When the field gains focus, the keyboard is hidden and the note flow opens instead of
        // typing in place.
        binding.noteLayout.editText?.let { editText ->
            editText.addFocusListener { hasFocus ->
                if (hasFocus) {
                    binding.noteLayout.editText?.hideKeyboard()
                    openNote()
                }
            }
        }
        // The click path covers taps on a field that already has focus, where no new focus change
        // fires.
        binding.noteLayout.editText?.setOnClickListener { openNote() }
    }

    private fun setupToolbar() {
        val toolbarBinding = ToolbarBinding.bind(binding.root)
        toolbarBinding.toolbar.apply {
            setTitle(getString(toolbarTitleRes))
            setNavigationIcon(navigationIconRes)
            inflateMenu(R.menu.menu_add_save)
            // Both add and save run saveTransaction; returning true marks every item as handled.
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_add,
                    R.id.menu_save,
                        -> saveTransaction()
                }
                true
            }
            setNavigationOnClickListener {
                navigator.goBack()
            }
        }
    }

    private fun setupTypeToggle() {
        // Buy and dividend map directly, and any other checked id becomes SELL.
        binding.fragmentEditableTransactionTypeToggle.onCheckedButtonChanged { id ->
            val type = when (id) {
                R.id.fragmentEditableTransactionTypeBuy -> TransactionType.BUY
                R.id.fragmentEditableTransactionTypeDividend -> TransactionType.DIVIDEND
                else -> TransactionType.SELL
            }
            // The model is updated first, so the analytics event and the child notifications below
            // read the new type.
            transactionModel.type = type
            activity?.let { safeActivity ->
                safeActivity.analyticsProvider?.trackEvent(
                    AnalyticsEvent.EditTransaction__Change_transaction_type,
                    bundleOf(TransactionAnalyticsKeys.type to transactionModel.type.toString())
                )
            }
            // Only type-listening children currently in the child fragment manager are notified.
            val fragments: List<TransactionTypeListener> = findTypeFragments()
            for (f in fragments) {
                f.onTransactionTypeChanged(transactionModel.type!!)
            }
        }
    }

    private fun showDeleteConfirmation() {
        // Shown under CONFIRM_DELETE_TAG so onActionSelected can tell that the answer comes from
        // this sheet.
        ActionBottomSheet.show(
            childFragmentManager,
            CONFIRM_DELETE_TAG,
            deleteActions,
            R.string.confirm_delete_transaction
        )
    }

    private fun saveTransaction() {
        view?.let { safeView -> safeView.hideKeyboard() }
        // map calls validate() on every section before the check, so each one can flag its fields;
        // with no sections the list is empty and the form counts as valid.
        val formValid: Boolean = findTransactionFragments().map { fragment ->
            fragment.validate()
        }.contains(false).not()
        if (formValid) {
            val eventParams = bundleOf(
                TransactionAnalyticsKeys.name to transactionModel.asset?.name,
                TransactionAnalyticsKeys.value to transactionModel.amount,
                "transactionType" to transactionModel.type?.toString()
            )
            // A non-null id means an existing transaction was edited, so the Edited event fires,
            // otherwise Added.
            if (transactionModel.id != null) {
                activity?.let { safeActivity ->
                    safeActivity.analyticsProvider?.trackEvent(
                        AnalyticsEvent.EditTransaction__Edited,
                        eventParams
                    )
                }
            } else {
                activity?.let { safeActivity ->
                    safeActivity.analyticsProvider?.trackEvent(
                        AnalyticsEvent.EditTransaction__Added,
                        eventParams
                    )
                }
            }
            // The result comes back through transactionSaved, which then saves the note under the
            // saved id.
            transactionViewModel.saveTransaction(transactionModel)
            return
        }
        // On an invalid form nothing is saved; only the failure event is logged.
        if (transactionModel.id != null) {
            activity?.let { safeActivity ->
                safeActivity.analyticsProvider?.trackEvent(AnalyticsEvent.EditTransaction__Cannot_edit)
            }
        } else {
            activity?.let { safeActivity ->
                safeActivity.analyticsProvider?.trackEvent(AnalyticsEvent.EditTransaction__Cannot_add)
            }
        }
    }

    private fun onTickerUpdated(ticker: Ticker) {
        // Skips updates that arrive while the fragment is detached, because the child fragment
        // manager would not be usable then.
        if (!isAdded) return
        for (f in findTransactionFragments()) {
            f.onTickerUpdated(ticker)
        }
    }

    /**
     * Stores the state for the note field, syncs the toggle and forwards the full state to each
     * form section.
     */
    private fun onStateChange(state: TransactionState) {
        if (!isAdded) return
        currentState = state
        binding.apply {
            when (state.transaction.type) {
                TransactionType.BUY -> fragmentEditableTransactionTypeToggle.check(R.id.fragmentEditableTransactionTypeBuy)
                TransactionType.SELL -> fragmentEditableTransactionTypeToggle.check(R.id.fragmentEditableTransactionTypeSell)
                TransactionType.DIVIDEND -> fragmentEditableTransactionTypeToggle.check(R.id.fragmentEditableTransactionTypeDividend)
                // These types and null leave the toggle unchanged; any other type throws
                // NotSupportedTransactionTypeException.
                TransactionType.ACCRUED_INT,
                TransactionType.EXCHANGE,
                null -> {
                }

                else -> throw NotSupportedTransactionTypeException(state.transaction.type!!)
            }
        }
        binding.fragmentEditableTransactionTypeToggle.invalidate()
        for (f in findTransactionFragments()) {
            f.bind(state)
        }
    }

    override fun onCustomData(custom: Any) {
        // Any other custom payload is ignored.
        if (custom is TransactionState) onStateChange(custom)
    }

    private fun bindNote(note: Note?) {
        // A null note sets null text, which clears the field.
        binding.noteLayout.editText?.setText(
            note?.let { it.toDisplayText(requireContext()) }
        )
    }

    /**
     * Open so subclasses can add their own cleanup; called from onDestroyView.
     */
    open fun clearFocusListeners() {
        focusListenerHolder.clear()
    }

    /**
     * Registers through the holder rather than directly, so clearFocusListeners can remove it
     * later.
     */
    open fun View.addFocusListener(l: (Boolean) -> Unit) {
        focusListenerHolder.add(this, l)
    }

    override fun onNoteSaved(savedNote: Note, original: Note?) {
        // The view model is updated before the field so the stored note and the shown text match.
        noteViewModel.setNote(savedNote)
        bindNote(savedNote)
    }

    override fun onNoteCleared(note: Note?) {
        // Clears the view model's note and empties the field.
        noteViewModel.clearNote()
        bindNote(null)
    }

    /**
     * Returns only sections already added to the child manager; sections not yet attached are
     * missed.
     */
    private fun findTransactionFragments(): List<TransactionFormSection> {
        return childFragmentManager.fragments.filterIsInstance(TransactionFormSection::class.java)
    }

    private fun findTypeFragments(): List<TransactionTypeListener> {
        return childFragmentManager.fragments.filterIsInstance(TransactionTypeListener::class.java)
    }

    companion object {
        /** Tag of the delete confirmation sheet, checked when an action comes back. */
        private const val CONFIRM_DELETE_TAG = "action_delete"
    }

    override fun showError(error: Throwable) {
        // Errors arriving after the view is destroyed are dropped.
        view?.let { safeView -> ErrorHandler.showError(safeView, error) }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The navigator is attached before any collector can route to the note editor.
        transactionNoteNavigator.attach(this)
        setupToolbar()
        setupNoteEditor()
        setupTypeToggle()
        binding.deleteButton.setOnClickListener {
            showDeleteConfirmation()
        }
        // Every collector uses viewLifecycleOwner's scope, so it stops when the view is destroyed.
        transactionViewModel.tickerUpdates.onEach { ticker ->
            onTickerUpdated(ticker)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // For a new transaction the note can only be stored once the saved id exists, so the save
        // waits for this event.
        transactionViewModel.transactionSaved.onEach { savedId ->
            noteViewModel.save(savedId)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The model is handed over after the ticker and save collectors are launched.
        transactionViewModel.setTransaction(transactionModel)
        noteViewModel.openNoteEditorEvents.onEach {
            editTransactionRouter.openNoteEditor()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        noteViewModel.note.onEach { note ->
            bindNote(note)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        noteViewModel.viewState.onEach { state ->
            updateViewState(state)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Loads the note for the model's id, which is null for a new transaction.
        noteViewModel.load(transactionModel.id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down so the listeners do not outlive it.
        clearFocusListeners()
    }

    override fun onActionSelected(
        dialogTag: String?,
        action: ActionItem,
    ) {
        // Both the sheet tag and the DELETE id must match; other sheets and actions do nothing.
        if (dialogTag == CONFIRM_DELETE_TAG && action.id == TransactionActionType.DELETE.id) {
            transactionViewModel.deleteTransaction(transactionModel)
        }
    }

}
