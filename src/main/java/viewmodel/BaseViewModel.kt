package viewmodel

import app.screens.BasePresenter

/** A screen's view model whose fields a list shows. */
abstract class BaseViewModel : BasePresenter()
