package actions

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager.FALLBACK_DELEGATE_VIEW_TYPE

/** The rows of a library delegate as one of the app's kinds of row; the library reaches the delegate through its manager. */
class DelegateAction(delegate: AdapterDelegate<List<AdResult>>) : Action() {
    private val manager = AdapterDelegatesManager<List<AdResult>>().addDelegate(delegate).setFallbackDelegate(delegate)

    override fun isForViewType(items: List<AdResult>, position: Int) =
        manager.getItemViewType(items, position) != FALLBACK_DELEGATE_VIEW_TYPE

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        manager.onCreateViewHolder(parent, FALLBACK_DELEGATE_VIEW_TYPE)

    override fun onBindViewHolder(items: List<AdResult>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) =
        manager.onBindViewHolder(items, position, holder, payloads)
}
