package holdings

/** The holdings of the portfolios, which their transactions make up; the holdings part of the app fills it in. */
class HoldingRepository
