package insets

/** A chart's insets, the dimension of [id]. */
class InsetStyle(val id: Int)
