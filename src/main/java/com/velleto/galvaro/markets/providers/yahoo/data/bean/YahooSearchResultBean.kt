/*
 * JSON shape of the older search's answer. The serialized names map its capitalised ResultSet and
 * Result keys onto these properties.
 */
package com.velleto.galvaro.markets.providers.yahoo.data.bean

import com.google.gson.annotations.SerializedName

/** The older symbol search's answer. */
class YahooSearchResultBean(@SerializedName("ResultSet") val resultSet: ResultSet) {
    class ResultSet(@SerializedName("Result") val result: List<YahooSearchItemBean>)
}
