/*
 * Builds the LanmeZoComponent from an Application. factory returns a Factory whose create makes a
 * fresh CoreModule and an implementation that holds both. The implementation serves context by
 * calling the context factory's static method on every request. Lifecycle callbacks come from a
 * DoubleCheck-wrapped provider that the constructor sets up in initialize before either accessor
 * can be reached.
 */
package com.lanmezo.core.di;

import android.app.Application;
import android.content.Context;

import com.lanmezo.core.util.LanmezoActivityLifecycleCallbacks;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerLanmeZoComponent {
  private DaggerLanmeZoComponent() {
  }

  public static LanmeZoComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements LanmeZoComponent.Factory {
    @Override
    public LanmeZoComponent create(Application application) {
      // A null Application is rejected here, before any module or component is built.
      Preconditions.checkNotNull(application);
      return new LanmeZoComponentImpl(new CoreModule(), application);
    }
  }

  private static final class LanmeZoComponentImpl implements LanmeZoComponent {
    private final CoreModule coreModule;

    private final Application application;

    private final LanmeZoComponentImpl lanmeZoComponentImpl = this;

    private Provider<LanmezoActivityLifecycleCallbacks> provideLanmezoActivityLifecycleCallbacksProvider;

    private LanmeZoComponentImpl(CoreModule coreModuleParam, Application applicationParam) {
      this.coreModule = coreModuleParam;
      this.application = applicationParam;
      // Runs after the fields are assigned; the callbacks provider field stays null until this
      // call completes.
      initialize(coreModuleParam, applicationParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final CoreModule coreModuleParam, final Application applicationParam) {
      // DoubleCheck memoizes the first result, so every call to
      // lanmezoActivityLifecycleCallbacks on this component returns the same instance.
      this.provideLanmezoActivityLifecycleCallbacksProvider = DoubleCheck.provider(CoreModule_ProvideLanmezoActivityLifecycleCallbacksFactory.create(coreModuleParam));
    }

    @Override
    public Context context() {
      // Not memoized: each call asks CoreModule again, passing the stored Application.
      return CoreModule_ProvideContextFactory.provideContext(coreModule, application);
    }

    @Override
    public LanmezoActivityLifecycleCallbacks lanmezoActivityLifecycleCallbacks() {
      return provideLanmezoActivityLifecycleCallbacksProvider.get();
    }
  }
}
