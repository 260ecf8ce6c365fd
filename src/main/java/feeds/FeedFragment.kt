/*
 * Shows the News list and its country-and-language picker, drawing the events of FeedViewModel.
 * The adapter, FeedPresenter, is given the view model, so row taps go to it directly. Loaded lists
 * arrive as ListResult.Loaded events and are submitted to the adapter.
 */
package feeds

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ErrorHandler
import app.core.UrlNavigator
import app.screens.BaseFragment
import app.screens.ListResult
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import model.NewsModel
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentFeedBinding
import viewmodel.ViewModelFactory

/** The News tab's news page, with its country and language picker. */
class FeedFragment : BaseFragment(R.layout.fragment_feed) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val binding by viewBinding(FragmentFeedBinding::bind)

    override val viewModel: FeedViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(FeedViewModel::class.java)
    }

    private val presenter by lazy { FeedPresenter(viewModel) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.feedList.layoutManager = LinearLayoutManager(requireContext())
        binding.feedList.adapter = presenter
        binding.feedLocale.text = viewModel.locLang.title
        binding.feedLocale.setOnClickListener { pickLocLang() }
        // Loads on every view creation; FeedSource then serves the cached news while it is fresh,
        // or fetches new news.
        viewModel.load()
    }

    private fun pickLocLang() {
        val choices = viewModel.locLangs
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(choices.map { it.title }.toTypedArray(), choices.indexOfFirst { it.ceid == viewModel.locLang.ceid }) { dialog, which ->
                dialog.dismiss()
                viewModel.setLocLang(choices[which])
                // setLocLang reloads the list, while the label is updated here at once.
                binding.feedLocale.text = choices[which].title
            }
            .show()
    }

    /**
     * The cast holds because this view model emits Loaded only with the List<NewsModel> from
     * getNews.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCustomEvent(event: Any) {
        when (event) {
            is ListResult.Loaded -> presenter.submit(event.items as List<NewsModel>)
            is FeedViewModel.OpenArticle -> (requireActivity() as UrlNavigator).openUrl(event.url)
            FeedViewModel.Pinned -> Snackbar.make(requireView(), R.string.news_pinned, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onError(error: Throwable) {
        // The view is null once it has been destroyed, so a late error is dropped.
        view?.let { ErrorHandler.showError(it, error) }
    }
}
