/*
 * Shows an import form for one portfolio as a list of input fields, with one action button and a
 * toolbar menu. onCreate registers the coordinator's file launchers. Their shared callback takes
 * persistable read and write access to the chosen Uri, then passes the key and Uri to the view
 * model. onViewCreated builds the toolbar, list and button before starting the view model with the
 * portfolio id. After that, the view model drives the screen through renderCustom, showLoading and
 * showError.
 */
package app.di.presenter

import adapters.FieldsAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.datepicker.nonNullBundleDelegate
import app.base.ErrorHandler
import backpress.PortfolioFieldsView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import com.velleto.galvaro.importing.data.exceptions.ImportFlowException
import com.velleto.galvaro.uikit.databinding.FragmentFieldsBinding
import fields.amountDelegate
import fields.dateDelegate
import fields.dividerDelegate
import fields.fileDelegate
import fields.headerFieldDelegate
import fields.selectDelegate
import fields.spaceDelegate
import fields.textInputDelegate
import fieldsui.R
import app.importer.ImportForm
import app.items.AdResult
import javax.inject.Inject
import screens.BaseScreenFragment
import ui.MessageType
import ui.Messages
import extensions.setAnimationsEnabled
import extensions.setVisible
import viewmodel.ViewModelFactory

class PortfolioFieldsFragment : BaseScreenFragment(R.layout.fragment_fields), PortfolioFieldsView {
    /**
     * Binds to requireView(), so it can only be used while the fragment's view exists.
     */
    private val binding: FragmentFieldsBinding by viewBinding { fragment: Fragment ->
        FragmentFieldsBinding.bind(fragment.requireView())
    }
    /**
     * Created lazily because viewModelFactory is injected; touching this before injection fails on
     * the uninitialized lateinit.
     */
    override val viewModel: PortfolioFieldsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(PortfolioFieldsViewModel::class.java)
    }
    /**
     * Every editable delegate sends its actions to viewModel.handleAction; the header, divider and
     * space delegates only display content.
     */
    private val adapter: FieldsAdapter by lazy {
        FieldsAdapter(headerFieldDelegate(),
            textInputDelegate(viewModel::handleAction),
            selectDelegate(viewModel::handleAction),
            amountDelegate(viewModel::handleAction),
            dateDelegate(viewModel::handleAction),
            fileDelegate(viewModel::handleAction),
            dividerDelegate(),
            spaceDelegate())
    }
    /**
     * Set by newInstance and read in onViewCreated to start the view model.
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
        // Runs after setup so the first render finds the adapter and button ready.
        viewModel.start(portfolioId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, before the view is built, puts the launchers in place before any field
        // or button can trigger one.
        coordinator.registerFileLaunchers(this) { key, uri ->
            context?.contentResolver?.apply {
                // Both read and write grants are taken so the Uri stays usable later.
                // takePersistableUriPermission throws a SecurityException if the provider did not
                // offer a persistable grant of that kind.
                takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            viewModel.onFileSelected(key, uri)
        }
    }

    override fun renderCustom(custom: Any) {
        when (custom) {
            is ImportForm -> {
                // The form's fields are cast unchecked to List<AdResult>, the adapter's item type.
                adapter.setItems(custom.fields as List<AdResult>)
                binding.button.extend()
                // The button label follows the form's current step, so each new ImportForm can
                // rename it.
                binding.button.setText(custom.step.title)
            }
            else -> {}
        }
    }

    override fun showError(error: Throwable) {
        view?.let {
            // Shows nothing when the view is gone. A NumberFormatException without a message falls
            // back to fixed text, and an ImportFlowException shows its own message. Every other
            // error goes to ErrorHandler.
            when (error) {
                is NumberFormatException -> Messages.show(it, error.message ?: "Cannot parse number", MessageType.ERROR)
                is ImportFlowException -> Messages.show(it, error.message, MessageType.ERROR)
                else -> ErrorHandler.showError(it, error)
            }
        }
    }

    override fun showLoading(isLoading: Boolean) {
        binding.appProgressBar.setVisible(isLoading)
        // The button is hidden while loading, so it cannot be clicked during that time.
        binding.button.setVisible(!isLoading)
    }

    /**
     * The view model decides whether the back press is consumed.
     */
    override fun onBackPressed(): Boolean = viewModel.onBackPressed()

    /**
     * Only an ImportFlowException thrown synchronously by onButtonClick is caught and shown here;
     * other exceptions propagate.
     */
    private fun bindButton() = binding.button.setOnClickListener {
        try {
            viewModel.onButtonClick()
        } catch (e: ImportFlowException) {
            view?.let { ErrorHandler.showError(it, e) }
        }
    }

    private fun setupRecycler() = binding.recycler.apply {
        layoutManager = FixedLinearLayoutManager(requireContext())
        setAnimationsEnabled(false)
        adapter = this@PortfolioFieldsFragment.adapter
    }

    private fun setupToolbar() = binding.toolbar.apply {
        setTitle(R.string.fields_title)
        inflateMenu(R.menu.fields_menu)
        // Returns true for every item, so clicks on items other than action_fields are consumed
        // with no effect.
        setOnMenuItemClickListener {
            val itemId = it.itemId
            if (itemId == R.id.action_fields) {
                viewModel.onMenuItemClick()
            }
            true
        }
    }

    companion object {
        /**
         * The portfolio id is set on the new instance before it is attached, and onViewCreated
         * later reads it back.
         */
        fun newInstance(portfolioId: String) = PortfolioFieldsFragment().apply {
            this.portfolioId = portfolioId
        }
    }
}
