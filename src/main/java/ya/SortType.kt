package ya

import androidx.annotation.StringRes
import top.investfolio.app.R

/** The order of the ideas feed. */
enum class SortType(@StringRes val title: Int) {
    POPULAR(R.string.ideas_sort_popular),
    RECENT(R.string.ideas_sort_recent),
}
