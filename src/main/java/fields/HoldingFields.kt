package fields

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import listitems.OfferImportItem
import listitems.RateItem
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemValueBinding

/** The row asking to rate the app, with its button; a tap hands the row to [onAction]. */
fun buttonFieldDelegate(onAction: (Any) -> Unit) = adapterDelegate<RateItem, AdResult>(R.layout.item_value) {
    val binding = ItemValueBinding.bind(itemView)
    itemView.setOnClickListener { onAction(item) }
    bind {
        binding.valueTitle.setText(R.string.holdings_rate_title)
        binding.valueValue.setText(R.string.holdings_rate_action)
    }
}

/** A row that leads on (the import offer): its title and an arrow; a tap hands the row to [onAction]. */
fun linkFieldDelegate(onAction: (Any) -> Unit) = adapterDelegate<OfferImportItem, AdResult>(R.layout.item_value) {
    val binding = ItemValueBinding.bind(itemView)
    itemView.setOnClickListener { onAction(item) }
    bind {
        binding.valueTitle.text = item.titleStyle.text
        binding.valueValue.text = "›"
    }
}
