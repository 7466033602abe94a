/*
 * Registers ProductViewModel with Hilt's view model lookup in two halves. KeyModule adds the class
 * name to the key set in the activity-retained component. BindsModule maps the same string to the
 * injected instance in the view model component. Renaming or moving the class requires both
 * strings to change together.
 */
package ch.zenrizo.joe.fragments.product_preparation.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@OriginatingElement(
    topLevelClass = ProductViewModel.class
)
public final class ProductViewModel_HiltModules {
  private ProductViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Only upcasts to ViewModel under the string key; the instance itself is built by
     * ProductViewModel_Factory.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductViewModel")
    public abstract ViewModel binds(ProductViewModel vm);
  }
}
