/*
 * Cycles the profit/loss unit from a single button whose text and icon show the unit a press will
 * switch to, not the current one. The host sets the starting unit with setCurrentUnit. Each press
 * computes the next unit, reports it through onUnitChanged and then displays it.
 */
package com.velleto.galvaro.portfolio.brief.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import databinding.ProfitLossPrefsBinding
import units.ProfitLossUnit
import extensions.layoutInflater

class ProfitLossPrefsView : LinearLayoutCompat {

    var onUnitChanged: ((ProfitLossUnit) -> Unit)? = null

    /**
     * The binding is inflated and attached to this view on first access, which happens in the
     * constructor.
     */
    val binding: ProfitLossPrefsBinding by lazy {
        ProfitLossPrefsBinding.inflate(layoutInflater, this, true)
    }

    private var currentUnit: ProfitLossUnit? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding.unitButton.setOnClickListener { advanceUnit() }
    }

    private fun advanceUnit() {
        // Before any unit has been set, the first press picks PERCENT.
        val newUnit = currentUnit?.next() ?: ProfitLossUnit.PERCENT
        onUnitChanged?.invoke(newUnit)
        setCurrentUnit(newUnit) // listener won't be invoked
    }

    fun setCurrentUnit(unit: ProfitLossUnit) {
        this.currentUnit = unit
        val upcomingUnit = unit.next()
        binding.unitButton.setText(upcomingUnit.titleRes)
        binding.unitButton.setIconResource(upcomingUnit.iconRes)
    }

}
