package listing

/** What the years' chips report. */
object YearActions {
    /** The [years] picked. */
    class Selected(val years: List<Int>) : ListAction()
}
