package c50

import java.util.concurrent.Executor

/** Where list work runs: the differences between old and new items are worked out on [background]. */
class Schedulers(val background: Executor) {
    companion object {
        fun create() = Schedulers { io.reactivex.schedulers.Schedulers.computation().scheduleDirect(it) }
    }
}
