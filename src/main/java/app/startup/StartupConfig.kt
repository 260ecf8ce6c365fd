package app.startup

/** The startup presenter's settings; none are read yet. */
class StartupConfig
