package obvonex.flow

/** What the Obvonex payment sheet shows, as SubscriptionFlow hands it on. */
object AskLogin

object EmailUnchanged

/** The payment went through and the user has gone on: the sheet closes. */
object InitSubsFailed

class PayUrlReady(val url: String)

/** A message (HTML) under its icon, [code] (one of ObvonexMessageType). */
class StepMessage(val code: Int, val text: String)
