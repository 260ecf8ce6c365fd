package app.ads.items

import app.ads.CardStyle
import app.items.AdResult

/** An ad slot: the ad placed at [placeId] in generation [adId], shown in the first native-ad layout. */
open class DefaultAd(val adId: Int, val placeId: String, val cardStyle: CardStyle) : AdResult()
