/*
 * Registers SupportContactViewModel with Hilt's view model lookup through two Dagger modules tied
 * together by one key string. BindsModule is installed in the view model component and enters the
 * view model into a ViewModel map under its fully qualified class name. KeyModule is installed in
 * the activity-retained component and adds that same name to a key set. Moving or renaming the
 * class means updating both strings, or the set and map entries stop matching.
 */
package ch.zenrizo.joe.fragments.more.contactus;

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
    topLevelClass = SupportContactViewModel.class
)
public final class SupportContactViewModel_HiltModules {
  private SupportContactViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ch.zenrizo.joe.fragments.more.contactus.SupportContactViewModel")
    public abstract ViewModel binds(SupportContactViewModel vm);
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
      // Has to be identical to the StringKey on binds above.
      return "ch.zenrizo.joe.fragments.more.contactus.SupportContactViewModel";
    }
  }
}
