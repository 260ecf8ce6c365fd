package com.velleto.galvaro.news.providers.google.data.bean

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/** An item's image, with its size in pixels when the feed gives it. */
@Root(name = "content", strict = false)
class GoogleRssItemMediaContentBean {
    @field:Attribute(required = false)
    var url: String? = null

    @field:Attribute(required = false)
    var width: Int? = null

    @field:Attribute(required = false)
    var height: Int? = null
}
