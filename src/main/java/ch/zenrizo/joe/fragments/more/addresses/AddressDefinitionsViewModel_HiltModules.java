/*
 * Registers AddressDefinitionsViewModel with Hilt's view model lookup through two Dagger modules
 * that must name it by the same string. BindsModule is installed in the view model component and
 * puts the view model into a map of ViewModel values under its fully qualified class name.
 * KeyModule is installed in the activity-retained component and adds that same string to a key
 * set. If the two strings drift apart, the key-set entry and the map entry no longer refer to the
 * same view model.
 */
package ch.zenrizo.joe.fragments.more.addresses;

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
    topLevelClass = AddressDefinitionsViewModel.class
)
public final class AddressDefinitionsViewModel_HiltModules {
  private AddressDefinitionsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ch.zenrizo.joe.fragments.more.addresses.AddressDefinitionsViewModel")
    public abstract ViewModel binds(AddressDefinitionsViewModel vm);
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
      // This must stay character-for-character equal to the StringKey on binds above.
      return "ch.zenrizo.joe.fragments.more.addresses.AddressDefinitionsViewModel";
    }
  }
}
