/*
 * Models a nested spark response and flattens it, so that the first response meta of each result
 * becomes one quote, kept in result order.
 */
package com.velleto.galvaro.markets.providers.yahoo.data.bean.v7

import com.velleto.galvaro.markets.providers.yahoo.data.bean.YahooQuoteResultItemBean

class SparkResponseBean(

    val spark: Spark

) {

    val quotes: List<YahooQuoteResultItemBean>
        get() = spark.result.map { result -> result.quote }

    class Spark(
        val result: List<Result>
    )

    class Result(
        val response: List<Response>
    ) {
        /**
         * Only the first response's meta is used, and an empty response list makes first() throw
         * NoSuchElementException.
         */
        val quote: YahooQuoteResultItemBean
            get() = response.first().meta
    }

    class Response(
        val meta: YahooQuoteResultItemBean
    )

}
