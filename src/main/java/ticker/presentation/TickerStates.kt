package ticker.presentation

/** Whether the ticker is among the favourites. */
data class FavoriteState(val value: Boolean)

/** Whether the ticker is on the dashboard. */
data class DashboardState(val value: Boolean)
