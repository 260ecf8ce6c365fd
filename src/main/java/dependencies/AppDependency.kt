package dependencies

/** An app-wide dependency the application holds from its start; no screen asks it for anything yet. */
class AppDependency
