package app.di.presenter

import adapter.FieldsAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import args.nonNullBundleDelegate
import backpress.PortfolioFieldsView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import com.velleto.galvaro.importing.data.exceptions.ImportFlowException
import com.velleto.galvaro.uikit.databinding.FragmentFieldsBinding
import errors.showErrorSnackbar
import fields.amountDelegate
import fields.dateDelegate
import fields.dividerDelegate
import fields.fileDelegate
import fields.headerDelegate
import fields.selectDelegate
import fields.spaceDelegate
import fields.textInputDelegate
import fieldsui.R
import app.importer.ImportForm
import javax.inject.Inject
import screens.BaseScreenFragment
import ui.SnackbarType
import ui.setItemAnimationsEnabled
import ui.setVisible
import ui.showSnackbar
import viewmodel.ViewModelFactory

/**
 * Import form screen for one portfolio; the view model builds the fields and this fragment renders
 * them.
 */
class PortfolioFieldsFragment : BaseScreenFragment(R.layout.fragment_fields), PortfolioFieldsView {
    private val binding: FragmentFieldsBinding by viewBinding { fragment: Fragment ->
        FragmentFieldsBinding.bind(fragment.requireView())
    }
    /**
     * Lazy so the factory is read only after injection has filled it.
     */
    override val viewModel: FieldsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(FieldsViewModel::class.java)
    }
    /**
     * The input delegates send user actions straight to the view model.
     */
    private val adapter: FieldsAdapter by lazy {
        FieldsAdapter(headerDelegate(),
            textInputDelegate(viewModel::handleAction),
            selectDelegate(viewModel::handleAction),
            amountDelegate(viewModel::handleAction),
            dateDelegate(viewModel::handleAction),
            fileDelegate(viewModel::handleAction),
            dividerDelegate(),
            spaceDelegate())
    }
    /**
     * Kept in the arguments bundle, so the id survives recreation; set only through newInstance.
     */
    private var portfolioId: String by nonNullBundleDelegate<String>()
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var coordinator: ImportFileCoordinator

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecycler()
        bindButton()
        // Runs after the recycler is set up, so the first form state has an adapter to fill.
        viewModel.start(portfolioId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate, which runs once per fragment instance, not in onViewCreated, which
        // repeats whenever the view is rebuilt.
        coordinator.registerFileLaunchers(this) { key, uri ->
            context?.contentResolver?.apply {
                // Persistable grants keep the chosen file usable after the app restarts. Read and
                // write are taken in separate calls.
                takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            viewModel.onFileSelected(key, uri)
        }
    }

    override fun renderCustom(custom: Any) {
        when (custom) {
            is ImportForm -> {
                adapter.setItems(custom.fields)
                binding.button.C()
                binding.button.setText(custom.step.buttonText)
            }
            else -> {}
        }
    }

    override fun showError(error: Throwable) {
        view?.let {
            // A NumberFormatException without a message falls back to a generic parse text.
            when (error) {
                is NumberFormatException -> showSnackbar(it, error.message ?: "Cannot parse number", SnackbarType.ERROR)
                is ImportFlowException -> showSnackbar(it, error.message, SnackbarType.ERROR)
                else -> showErrorSnackbar(it, error)
            }
        }
    }

    override fun showLoading(isLoading: Boolean) {
        binding.appProgressBar.setVisible(isLoading)
        // Progress bar and button are never shown together, so no click can land while loading.
        binding.button.setVisible(!isLoading)
    }

    override fun onBackPressed(): Boolean = viewModel.onBackPressed()

    /**
     * Only ImportFlowException thrown during the click is caught; anything else propagates.
     */
    private fun bindButton() = binding.button.setOnClickListener {
        try {
            viewModel.onButtonClick()
        } catch (e: ImportFlowException) {
            view?.let { showErrorSnackbar(it, e) }
        }
    }

    private fun setupRecycler() = binding.recycler.apply {
        layoutManager = FixedLinearLayoutManager(requireContext())
        setItemAnimationsEnabled(false)
        // Qualified because inside apply, plain adapter would mean the RecyclerView's own
        // property.
        adapter = this@PortfolioFieldsFragment.adapter
    }

    private fun setupToolbar() = binding.toolbar.apply {
        setTitle(R.string.fields_title)
        x(R.menu.fields_menu)
        setOnMenuItemClickListener {
            val itemId = it.itemId
            if (itemId == R.id.action_fields) {
                viewModel.onMenuItemClick()
            }
            // Every menu click is reported as handled, including ids other than action_fields.
            true
        }
    }

    companion object {
        fun newInstance(portfolioId: String) = PortfolioFieldsFragment().apply {
            this.portfolioId = portfolioId
        }
    }
}
