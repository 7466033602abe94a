/*
 * Registers MyAddressListviewModel with Hilt's view model lookup through two Dagger modules that
 * share one key string. BindsModule is installed in the view model component and maps the view
 * model into a ViewModel map under its fully qualified class name, including the lowercase v in
 * its name. KeyModule is installed in the activity-retained component and puts that same string
 * into a key set. Both strings must change together if the class is renamed or moved.
 */
package ch.zenrizo.joe.fragments.more.addresses.viewmodels;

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
    topLevelClass = MyAddressListviewModel.class
)
public final class MyAddressListviewModel_HiltModules {
  private MyAddressListviewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel")
    public abstract ViewModel binds(MyAddressListviewModel vm);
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
      // Must equal the StringKey on binds above exactly, lowercase v included.
      return "ch.zenrizo.joe.fragments.more.addresses.viewmodels.MyAddressListviewModel";
    }
  }
}
