/*
 * Registers MoreMenuSettingsViewModel with Hilt's view-model lookup. KeyModule adds the view
 * model's class name to the key set in the activity-retained component. BindsModule binds the
 * instance into the view-model map in the view-model component under that same name.
 */
package ch.zenrizo.joe.fragments.more.settings;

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
    topLevelClass = MoreMenuSettingsViewModel.class
)
public final class MoreMenuSettingsViewModel_HiltModules {
  private MoreMenuSettingsViewModel_HiltModules() {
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
      return "ch.zenrizo.joe.fragments.more.settings.MoreMenuSettingsViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must equal the string returned by KeyModule.provide. If the two differ, the key set
     * and the map no longer refer to the same view model.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ch.zenrizo.joe.fragments.more.settings.MoreMenuSettingsViewModel")
    public abstract ViewModel binds(MoreMenuSettingsViewModel vm);
  }
}
