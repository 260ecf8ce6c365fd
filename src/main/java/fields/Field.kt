package fields

import app.items.AdResult

/** A row of a screen built of fields, holding a value of type [T]. */
abstract class Field<T> : AdResult()
