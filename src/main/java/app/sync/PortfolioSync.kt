package app.sync

import notes.sync.NoteRepository
import portfolios.CsvRepository
import portfolios.PortfolioRepository

/** The stores a portfolio sync reads; nothing asks it for more yet. */
class PortfolioSync(
    private val portfolioRepository: PortfolioRepository,
    private val csvRepository: CsvRepository,
    private val noteRepository: NoteRepository,
)
