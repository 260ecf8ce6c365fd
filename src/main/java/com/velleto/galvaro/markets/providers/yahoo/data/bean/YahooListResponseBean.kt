package com.velleto.galvaro.markets.providers.yahoo.data.bean

import com.velleto.galvaro.markets.providers.yahoo.data.bean.v1.YahooQuoteResultItemBeanV1

/** The screener's answer: the quotes that match, in its order. */
class YahooListResponseBean(val finance: Finance) {
    class Finance(val result: List<Result>)

    class Result(val quotes: List<YahooQuoteResultItemBeanV1>)
}
