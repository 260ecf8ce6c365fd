package app.ads.items

import app.ads.CardStyle

/** An ad slot shown in the second native-ad layout. */
class V2Ad(adId: Int, placeId: String, cardStyle: CardStyle) : DefaultAd(adId, placeId, cardStyle)
