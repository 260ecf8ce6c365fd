package com.velleto.galvaro.importing.data.exceptions

/** A step of the import that cannot go on, with the message the user is shown. */
class ImportFlowException(override val message: String) : Exception(message)
