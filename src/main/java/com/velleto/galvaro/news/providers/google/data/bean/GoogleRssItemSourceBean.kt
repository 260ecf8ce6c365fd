package com.velleto.galvaro.news.providers.google.data.bean

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root
import org.simpleframework.xml.Text

/** The publisher of an item: its name, and its site's [url]. */
@Root(name = "source", strict = false)
class GoogleRssItemSourceBean {
    @field:Attribute(required = false)
    var url: String? = null

    @field:Text(required = false)
    var source: String? = null
}
