package app.portfoliodetails.ui

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** What a portfolio's details screen lends its pages: the add button they share and the price-mode label. */
interface PortfolioDetailsCommonUiProvider {
    val fab: FloatingActionButton
    val detailsLabelView: View
}
