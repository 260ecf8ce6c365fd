package payoutsdata

/** The payouts' totals, for the payouts helper. */
class PayoutsSummaryRepository
