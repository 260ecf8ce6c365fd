package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/** Creates each screen's view model from the provider the object graph holds for its class. */
class ViewModelFactory(private val creators: Map<Class<out ViewModel>, Provider<out ViewModel>>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        modelClass.cast(checkNotNull(creators[modelClass]) { "No view model ${modelClass.name}" }.get())!!
}
