/*
 * Exposes a Hilt-injected ProductRepository through a view model that the fragment obtains with
 * viewModels.
 */
package ch.zenrizo.joe.fragments.more.flutter_recipes

import androidx.lifecycle.ViewModel
import ch.zenrizo.joe.api.repositories.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FlutterRecipesViewmodel @Inject constructor(val productRepository: ProductRepository ) :
    ViewModel()
