package assets

import android.content.Context

/** Reads a bundled asset line by line. */
object AssetLines {
    @JvmStatic
    fun readLines(context: Context, name: String, onLine: (String) -> Unit) =
        context.assets.open(name).bufferedReader().useLines { lines -> lines.forEach(onLine) }
}
