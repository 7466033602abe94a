/*
 * Registers LegalTextViewModel with Hilt's view model lookup through two modules keyed by the same
 * class-name string. KeyModule is installed in the activity-retained component and adds that
 * string to the set of known keys. BindsModule is installed in the view model component and puts
 * the view model into a string-keyed map of ViewModel bindings.
 */
package ch.zenrizo.joe.compose.screens.legaltext;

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
    topLevelClass = LegalTextViewModel.class
)
public final class LegalTextViewModel_HiltModules {
  private LegalTextViewModel_HiltModules() {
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
      // This string must equal the StringKey on BindsModule.binds character for character, or the
      // key in the set has no matching map entry.
      return "ch.zenrizo.joe.compose.screens.legaltext.LegalTextViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.compose.screens.legaltext.LegalTextViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(LegalTextViewModel vm);
  }
}
