package actions

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

/** One kind of list row: shows the items it is for. */
abstract class Action : AdapterDelegate<List<AdResult>>()
