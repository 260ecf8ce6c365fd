package model

/** Which change a portfolio cell on the dashboard shows. */
enum class DashboardPortfolioChangeType { DAILY, ALL_TIME }
