package demo

/** Tells the demo portfolio apart; the holdings list is given it. */
class CheckPortfolioIsDemoService
