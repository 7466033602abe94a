/*
 * Registers MyPurchasesViewModel with Hilt's view-model lookup in two parts. KeyModule adds the
 * view model's class name to a key set in the activity-retained component, and BindsModule maps
 * the same name to the view model instance in the view-model component.
 */
package ch.zenrizo.joe.fragments.more.mypurchases;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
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
    topLevelClass = MyPurchasesViewModel.class
)
public final class MyPurchasesViewModel_HiltModules {
  private MyPurchasesViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ch.zenrizo.joe.fragments.more.mypurchases.MyPurchasesViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key has to match the string from KeyModule.provide exactly, because the key set and
     * this map are looked up by the same name.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ch.zenrizo.joe.fragments.more.mypurchases.MyPurchasesViewModel")
    public abstract ViewModel binds(MyPurchasesViewModel vm);
  }
}
