package app.dashboard3

/** The dashboard's rows that are not cells, by the id they are known by in its list. */
enum class DashboardViewType(val id: String) {
    NEWS_CAPTION("news_caption"),
}
