/*
 * Adds MyMachineViewModel to Hilt's view model registry through two modules. BindsModule, in the
 * view model component, maps the class's fully qualified name to the view model. KeyModule, in the
 * activity-retained component, adds that same name to the key set. Both literals must stay equal,
 * so a rename or package move needs both updated.
 */
package ch.zenrizo.joe.fragments.connection.view_model;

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
    topLevelClass = MyMachineViewModel.class
)
public final class MyMachineViewModel_HiltModules {
  private MyMachineViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binding the concrete type as ViewModel avoids any provider method body.
     */
    @Binds
    @IntoMap
    @StringKey("ch.zenrizo.joe.fragments.connection.view_model.MyMachineViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MyMachineViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned string must equal the StringKey above.
     */
    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ch.zenrizo.joe.fragments.connection.view_model.MyMachineViewModel";
    }
  }
}
