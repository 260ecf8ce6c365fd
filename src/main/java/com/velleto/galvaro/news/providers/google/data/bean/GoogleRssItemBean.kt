/*
 * Simple XML mapping of one RSS item. strict = false lets unmapped elements pass, and every
 * element is optional, so one that is absent leaves its field null.
 */
package com.velleto.galvaro.news.providers.google.data.bean

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "item", strict = false)
class GoogleRssItemBean {
    @field:Element(required = false)
    var title: String? = null

    @field:Element(required = false)
    var link: String? = null

    /** HTML: the article's paragraphs. */
    @field:Element(required = false, data = true)
    var description: String? = null

    /**
     * The date is kept as the feed's raw text and is not parsed here.
     */
    @field:Element(name = "pubDate", required = false)
    var pubDate: String? = null

    @field:Element(required = false)
    var source: GoogleRssItemSourceBean? = null

    /** The item's media:content image. */
    @field:Element(name = "content", required = false)
    var mediaContent: GoogleRssItemMediaContentBean? = null
}
