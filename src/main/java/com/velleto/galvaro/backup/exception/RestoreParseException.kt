package com.velleto.galvaro.backup.exception

/** A backup file could not be read. */
class RestoreParseException : RuntimeException()
