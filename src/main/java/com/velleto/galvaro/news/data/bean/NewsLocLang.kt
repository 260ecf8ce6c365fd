/*
 * Titled pair of a location and a language; ceid joins them, so "US" and "en" give "US:en".
 */
package com.velleto.galvaro.news.data.bean

class NewsLocLang(

    val title: String,
    val loc: String,
    val lang: String

) {

    val ceid: String
        get() = "$loc:$lang"

}
