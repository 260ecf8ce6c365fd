package feeds

/** Built by its factory over the News page's view model; the app asks for none yet. */
class FeedRepository(val viewModel: FeedViewModel)
