/*
 * Registers FlutterRecipesViewmodel with Hilt's view model lookup. KeyModule adds the class's
 * fully qualified name to the key set in the activity-retained component. BindsModule binds the
 * view model into the view model map under the same string key in the view model component. Both
 * literals must stay identical for the lookup to find the binding.
 */
package ch.zenrizo.joe.fragments.more.flutter_recipes;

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
    topLevelClass = FlutterRecipesViewmodel.class
)
public final class FlutterRecipesViewmodel_HiltModules {
  private FlutterRecipesViewmodel_HiltModules() {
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
      return "ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesViewmodel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesViewmodel")
    public abstract ViewModel binds(FlutterRecipesViewmodel vm);
  }
}
