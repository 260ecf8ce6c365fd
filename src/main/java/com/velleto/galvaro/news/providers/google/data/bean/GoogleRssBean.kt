package com.velleto.galvaro.news.providers.google.data.bean

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root

/** A Google News RSS document: the items of its channel. */
@Root(name = "rss", strict = false)
class GoogleRssBean {
    @field:Path("channel")
    @field:ElementList(entry = "item", inline = true, required = false)
    var items: List<GoogleRssItemBean>? = null
}
