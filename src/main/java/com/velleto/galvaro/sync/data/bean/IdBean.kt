/*
 * Abstract base giving each cloud entity a mutable string id.
 */
package com.velleto.galvaro.sync.data.bean

import androidx.annotation.Keep

@Keep
abstract class IdBean(var id: String)
