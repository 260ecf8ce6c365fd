package app.portfoliodetails.ui

import com.github.mikephil.charting.data.PieEntry

/** The slices of a portfolio's allocation by asset, and the same as list [items]. */
class AssetAllocationData(val entries: List<PieEntry>, val items: List<Any>)

/** The slices of a portfolio's allocation by type of asset. */
class TypeAllocationData(val entries: List<PieEntry>)
