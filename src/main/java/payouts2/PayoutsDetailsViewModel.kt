package payouts2

import android.content.Context
import androidx.lifecycle.ViewModel
import app.ads.NativeAdController
import com.velleto.galvaro.portfolio.payouts.data.PayoutsPrefs
import payoutsdata.PayoutsRepository

/** The view model of a payout's details. */
class PayoutsDetailsViewModel(context: Context, repository: PayoutsRepository, prefs: PayoutsPrefs, adController: NativeAdController) :
    ViewModel()
