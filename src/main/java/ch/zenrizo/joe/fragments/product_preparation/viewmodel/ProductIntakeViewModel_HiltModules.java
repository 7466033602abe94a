/*
 * Registers ProductIntakeViewModel with Hilt's view model lookup in two halves. KeyModule adds the
 * class name to the key set in the activity-retained component. BindsModule maps the same string
 * to the injected instance in the view model component. Both strings must stay identical, or the
 * key set and the map disagree.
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
    topLevelClass = ProductIntakeViewModel.class
)
public final class ProductIntakeViewModel_HiltModules {
  private ProductIntakeViewModel_HiltModules() {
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
      return "ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Only upcasts to ViewModel under the string key; the instance is built by
     * ProductIntakeViewModel_Factory.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ch.zenrizo.joe.fragments.product_preparation.viewmodel.ProductIntakeViewModel")
    public abstract ViewModel binds(ProductIntakeViewModel vm);
  }
}
