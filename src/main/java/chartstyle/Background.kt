package chartstyle

import app.fields.BackgroundElement

/** A chart's background: its [size] in pixels and how it is drawn. */
class Background(val size: Int, val element: BackgroundElement)
