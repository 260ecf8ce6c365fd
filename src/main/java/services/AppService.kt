package services

/** An app-wide service the application holds from its start; no screen asks it for anything yet. */
class AppService
