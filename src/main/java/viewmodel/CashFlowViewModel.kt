package viewmodel

import androidx.lifecycle.ViewModel
import cashflow.CashFlow
import io.reactivex.Observable
import util.parse
import io.reactivex.subjects.BehaviorSubject
import kotlin.math.abs

/**
 * A cash flow being entered against the cash held before it ([init]'s total): the amount and the total after it
 * follow each other, and a total below the one before turns cash in into cash out (and back).
 */
class CashFlowViewModel : ViewModel() {
    private var initialTotal = 0f
    private val amountSubject = BehaviorSubject.create<Float>()
    private val totalSubject = BehaviorSubject.create<Float>()
    private val cashFlowSubject = BehaviorSubject.create<CashFlow>()
    private val timestampSubject = BehaviorSubject.createDefault(System.currentTimeMillis())

    val selectedCashFlow: Observable<CashFlow> = cashFlowSubject.distinctUntilChanged()
    val cashFlow: Observable<Float> = amountSubject
    val total: Observable<Float> = totalSubject
    val timestamp: Observable<Long> = timestampSubject

    fun init(initialTotal: Float, cashFlow: CashFlow) {
        this.initialTotal = initialTotal
        cashFlowSubject.onNext(cashFlow)
        amountSubject.onNext(0f)
        totalSubject.onNext(initialTotal)
    }

    fun onAmountChanged(text: String) {
        val amount = parse(text) ?: 0f
        amountSubject.onNext(amount)
        totalSubject.onNext(if (currentCashFlow() == CashFlow.IN) initialTotal + amount else initialTotal - amount)
    }

    fun onTotalChanged(text: String) {
        val change = (parse(text) ?: initialTotal) - initialTotal
        if (change < 0 && currentCashFlow() == CashFlow.IN) cashFlowSubject.onNext(CashFlow.OUT)
        if (change > 0 && currentCashFlow() != CashFlow.IN) cashFlowSubject.onNext(CashFlow.IN)
        amountSubject.onNext(abs(change))
    }

    fun onDateChanged(millis: Long) = timestampSubject.onNext(millis)

    /** Drops what was entered: no amount, the total as it was. */
    fun onCancelClicked() = init(initialTotal, currentCashFlow())

    fun currentAmount(): Float = amountSubject.value ?: 0f

    fun currentTimestamp(): Long = timestampSubject.value!!

    fun currentCashFlow(): CashFlow = cashFlowSubject.value!!
}
