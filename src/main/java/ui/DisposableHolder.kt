package ui

import io.reactivex.disposables.Disposable

/** Keeps subscriptions until its owner is destroyed. */
interface DisposableHolder {
    fun addDisposable(disposable: Disposable)
}
