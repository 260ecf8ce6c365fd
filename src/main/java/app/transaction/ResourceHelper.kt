package app.transaction

import android.content.res.Resources

/** The app's resources, as its factory hands them on. */
class ResourceHelper(private val resources: Resources)
