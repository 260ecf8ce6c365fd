package billing

/** What the Yookassa payment sheet shows, as SubscriptionPresenter hands it on. */
object LoginRequest

object EmailVerified

object PaymentStatusCheck

object SubscriptionSuccess

class ConfirmationRedirect(val url: String)

/** A message (HTML) under its icon, [style] (one of MessageStyle). */
class MessageEvent(val style: Int, val text: String)
