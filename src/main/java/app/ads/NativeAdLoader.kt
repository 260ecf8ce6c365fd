package app.ads

import androidx.appcompat.app.AppCompatActivity

interface NativeAdLoader {
    /** Needs an AppCompatActivity, not a plain Context. */
    suspend fun loadAd(context: AppCompatActivity)
}
