package portfolios

/** The portfolios' CSV store that PortfolioSync is given; nothing reads it yet. */
class CsvRepository
