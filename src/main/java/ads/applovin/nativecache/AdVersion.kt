package ads.applovin.nativecache

/** Which native-ad layout the ad slots use. */
enum class AdVersion {
    DEFAULT,
    V2,
}
