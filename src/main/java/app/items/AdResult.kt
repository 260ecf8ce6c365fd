package app.items

/** The base of every list item; ad slots are items too. */
abstract class AdResult
