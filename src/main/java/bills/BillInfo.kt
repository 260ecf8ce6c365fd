package bills

/** A Yookassa payment as its bill shows it: when it was made (epoch milliseconds). */
class BillInfo(val timestamp: Long)
