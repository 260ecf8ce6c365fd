package tabs

/** A page of a tabbed screen, named for analytics by [tabName]. */
interface TabScreen {
    val tabName: String
}
