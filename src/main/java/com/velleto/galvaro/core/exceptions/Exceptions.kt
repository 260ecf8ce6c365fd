package com.velleto.galvaro.core.exceptions

/** A source answered, but with nothing to show. */
class EmptyDataException : RuntimeException()

/** A database query found nothing. */
class EmptyDbResultException : RuntimeException()

/** A failure that is reported to the crash log but never shown to the user. */
class SilentException : RuntimeException()
