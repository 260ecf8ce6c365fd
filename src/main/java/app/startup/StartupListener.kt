package app.startup

/** Told of the app's start by the startup presenter; nothing listens yet. */
interface StartupListener
