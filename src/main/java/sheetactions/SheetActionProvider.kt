package sheetactions

import actions.Action
import actions.DelegateAction
import actions.OpenSubscriptionAction
import app.items.AdResult
import app.subscriptions.LayoutIds
import billing.SubscriptionRequest
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import databinding.SubscriptionItemBinding
import extensions.setVisible
import yookassa.SubscriptionActionProvider

/** A plan's card in the subscriptions sheet: its [subscription] and what the card says of it. */
data class PlanField(
    val subscription: SubscriptionRequest,
    val title: String,
    val subtitle: String?,
    val price: String,
    val isDiscount: Boolean,
) : AdResult()

/** The cards of the plans the sheet lists (Stripe's have their own); a tap on one picks its plan. */
object SheetActionProvider {
    fun createActions(listener: (Any?) -> Unit): List<Action> =
        listOf(planAction(listener) { !SubscriptionActionProvider.isFor(it) })

    /** The cards of the plans that [accepts] takes. */
    fun planAction(listener: (Any?) -> Unit, accepts: (SubscriptionRequest) -> Boolean): Action = DelegateAction(
        adapterDelegate<PlanField, AdResult>(LayoutIds.subscription_item, { item, _, _ ->
            item is PlanField && accepts(item.subscription)
        }) {
            val binding = SubscriptionItemBinding.bind(itemView)
            itemView.setOnClickListener { listener(OpenSubscriptionAction(item.subscription)) }
            bind {
                binding.title.text = item.title
                binding.subtitle.text = item.subtitle
                binding.price.text = item.price
                binding.discount.setVisible(item.isDiscount)
            }
        })
}
