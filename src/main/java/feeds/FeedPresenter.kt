/*
 * The rows of the News list. Each list that FeedFragment submits replaces the whole list and
 * redraws every row. Each row's tap and pin button call the view model directly.
 */
package feeds

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.NewsModel
import top.investfolio.app.databinding.ItemFeedNewsBinding

/** The News page's rows: each news item's title, source and time; a tap opens it, its pin button pins it. */
class FeedPresenter(private val viewModel: FeedViewModel) : RecyclerView.Adapter<FeedPresenter.Holder>() {
    private var news = emptyList<NewsModel>()

    fun submit(news: List<NewsModel>) {
        this.news = news
        notifyDataSetChanged()
    }

    override fun getItemCount() = news.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemFeedNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = news[position]
        with(holder.binding) {
            newsTitle.text = item.title
            // The source and the relative time are joined with a dot, and a missing one is
            // skipped; a dated item with no source shows only its time.
            newsSource.text = listOfNotNull(item.source, item.date?.let(DateUtils::getRelativeTimeSpanString)).joinToString(" · ")
            // Listeners are set on every bind because a recycled row still holds the listeners of
            // its earlier item.
            root.setOnClickListener { viewModel.open(item) }
            newsPin.setOnClickListener { viewModel.pin(item) }
        }
    }

    class Holder(val binding: ItemFeedNewsBinding) : RecyclerView.ViewHolder(binding.root)
}
