package app.items

/** The base of every list item; ad slots are items too. A row is the same row, unchanged, when it is equal. */
abstract class AdResult {
    open fun areItemsTheSame(newItem: AdResult): Boolean = this == newItem

    open fun areContentsTheSame(newItem: AdResult): Boolean = this == newItem
}
