package events

/** Analytics event names: "__" stands for " - " and "_" for a space, so Settings__Rate_clicked reads "Settings - Rate clicked". */
@Suppress("EnumEntryName")
enum class BillingEvent {
    Account__Portfolio_restore,
    Account__Send_feedback,
    Account__portfolio_backup,
    EditTransaction__Added,
    EditTransaction__Cannot_add,
    EditTransaction__Cannot_edit,
    EditTransaction__Change_transaction_type,
    EditTransaction__Edit_portfolio,
    EditTransaction__Edit_ticker,
    EditTransaction__Edited,
    EditTransaction__Expand_ticker,
    Ideas__Expand_clicked,
    Ideas__Language_changed,
    Ideas__Sort_changed,
    Ideas__Stream_changed,
    Ideas__clicked,
    Onboarding__Click_on_next,
    Onboarding__Click_on_skip,
    Settings__All_subs_clicked,
    Settings__Rate_clicked,
    Settings__Share_app_link,
    Settings__Sync_portfolios_clicked,
    Settings__Theme_selected,
    Settings__Upgrade_clicked,
    Ticker__Click_on_Favorite,
    Ticker__Click_on_dashboard,
    Markets__Country_picked;

    override fun toString() = name.replace("__", " - ").replace('_', ' ')
}
