package viewmodel

import app.screens.BasePresenter
import io.reactivex.disposables.CompositeDisposable

/** A screen's view model whose fields a list shows; what it subscribes to ends with it. */
abstract class BaseViewModel : BasePresenter() {
    val disposables = CompositeDisposable()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
