/*
 * Base screen that shows a list of fields in a recycler under a toolbar, both bound from
 * fragment_fields. Once the view exists it sets up the toolbar first and then the recycler. Loaded
 * fields go into the subclass's adapter, and errors are shown against the view. Subclasses supply
 * the title and adapter, and may add a close navigation icon or a bottom action button.
 */
package app.screens

import adapters.FieldsAdapter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import com.velleto.galvaro.uikit.R
import com.velleto.galvaro.uikit.databinding.FragmentFieldsBinding
import app.base.ErrorHandler
import extensions.liftOnScrollWithColorLinked
import extensions.setDivider
import extensions.show
import fields.Field
import viewmodel.BaseViewModel

abstract class BaseRecyclerFragment<VM : BaseViewModel> : BaseFragment(R.layout.fragment_fields) {

    protected val binder by viewBinding(FragmentFieldsBinding::bind)

    protected abstract fun getScreenTitle(): String
    /**
     * Called both when the recycler is set up and on every load, so fields reach the list only if
     * this returns the same instance each time.
     */
    protected abstract fun getAdapter(): FieldsAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        setupRecycler()
    }

    override fun onError(error: Throwable) {
        // Errors that arrive while no view exists are dropped, since the handler is given the
        // view.
        view?.let { view ->
            ErrorHandler.showError(view, error)
        }
    }

    override fun onFieldsLoaded(fields: List<Field<*>>) {
        getAdapter().setItems(fields)
    }

    private fun setupToolbar() = with(binder) {
        toolbar.setOnMenuItemClickListener(::onToolbarMenuItemClick)
        toolbar.title = getScreenTitle()

        recycler.liftOnScrollWithColorLinked(appBar)
    }

    /**
     * Returns true for every item, so all menu clicks count as handled, but only action_close
     * dismisses.
     */
    private fun onToolbarMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_close) {
            dismiss()
        }
        return true
    }

    protected open fun setupRecycler() = with(binder.recycler) {
        layoutManager = FixedLinearLayoutManager(requireContext())
        setDivider(false)
        adapter = getAdapter()
    }

    /**
     * The base class never calls this, so the close icon appears only on subclasses that do.
     */
    protected fun setupNavigationIcon() = with(binder.toolbar) {
        setNavigationIcon(R.drawable.ic_close)
        setNavigationOnClickListener(::onNavigationClick)
    }

    private fun onNavigationClick(view: View) {
        dismiss()
    }

    protected fun setupActionButton(
        title: String,
        onClickListener: () -> Unit
    ) = with(binder.button) {
        setOnClickListener { view ->
            onClickListener.invoke()
        }
        text = title
        show()
        binder.recycler.run {
            // Only the bottom padding changes, and it is set rather than added, so calling this
            // twice leaves the same value.
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                this@BaseRecyclerFragment.resources.getDimensionPixelOffset(R.dimen.button_bottom_space)
            )
        }
    }
}
