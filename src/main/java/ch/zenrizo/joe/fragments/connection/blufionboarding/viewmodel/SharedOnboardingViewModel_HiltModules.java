/*
 * Registers SharedOnboardingViewModel with Hilt's view model lookup through two modules.
 * BindsModule, installed in the view model component, puts the view model into a map under the
 * class's fully qualified name. KeyModule, installed in the activity-retained component, adds the
 * same string to a key set. Both strings are identical literals, so a rename must update both.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel;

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
    topLevelClass = SharedOnboardingViewModel.class
)
public final class SharedOnboardingViewModel_HiltModules {
  /**
   * A private constructor stops this holder class from being instantiated.
   */
  private SharedOnboardingViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the concrete view model as a ViewModel map entry, without a provider method body.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SharedOnboardingViewModel vm);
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
      return "ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel.SharedOnboardingViewModel";
    }
  }
}
