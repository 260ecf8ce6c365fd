package com.velleto.galvaro.storage.data.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A dashboard cell: the aggregate, portfolio or ticker it shows (one of them), its size in grid columns and its place
 * ([order], 1000 a place); [compositeId] joins the kind and the shown one's id.
 */
open class DashboardEntity(
    @PrimaryKey var compositeId: String = "",
    var aggPortfolio: AggPortfolioEntity? = null,
    var portfolio: PortfolioEntity? = null,
    var ticker: TickerEntity? = null,
    var size: Int = 0,
    var order: Int = 0,
) : RealmObject()
