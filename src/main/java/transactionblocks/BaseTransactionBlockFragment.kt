/*
 * The form hands each block a TransactionState through bind, and the block turns it into
 * PortfolioTickerParams for the subclass's bindParams. It binds them at once if its view exists,
 * or else from onViewCreated, so a subclass only supplies its layout and bindParams. Validation
 * always passes and ticker updates are ignored unless a subclass overrides them.
 */
package transactionblocks

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection
import ticker.Ticker
import transactionforms.TransactionFormSection
import transactionmodel.TransactionState
import transactionparams.PortfolioTickerParams

/**
 * A block of the transaction form that shows the transaction's portfolio and ticker. [savedState] keeps the block's own
 * state; a persistent block keeps it when it is recreated too.
 */
abstract class BaseTransactionBlockFragment : Fragment(), TransactionFormSection {
    lateinit var savedState: Bundle
        private set

    private var params: PortfolioTickerParams? = null

    abstract fun getLayoutRes(): Int

    open fun isPersistent(): Boolean = false

    abstract fun bindParams(params: PortfolioTickerParams)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A block that is not persistent drops any restored bundle and starts empty. savedState is
        // first set here, so reading it before onCreate throws.
        savedState = savedInstanceState?.getBundle(STATE).takeIf { isPersistent() } ?: Bundle()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutRes(), container, false)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBundle(STATE, savedState)
    }

    override fun validate() = true

    /** Shown at once, or once the block's view is made. */
    override fun bind(state: TransactionState) {
        params = PortfolioTickerParams(state.portfolio, state.asset)
        if (view != null) bindParams(params!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the params that bind received before the view existed.
        params?.let(::bindParams)
    }

    override fun onTickerUpdated(ticker: Ticker) {}

    private companion object {
        const val STATE = "block_state"
    }
}
