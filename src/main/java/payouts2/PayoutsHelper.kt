package payouts2

import android.content.Context
import com.velleto.galvaro.portfolio.payouts.data.PayoutsPrefs
import payoutsdata.PayoutsSummaryRepository

/** Helps the payouts pages with their totals. */
class PayoutsHelper(context: Context, repository: PayoutsSummaryRepository, prefs: PayoutsPrefs)
