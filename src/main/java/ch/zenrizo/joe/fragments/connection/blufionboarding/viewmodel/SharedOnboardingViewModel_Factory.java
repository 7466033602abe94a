/*
 * Builds SharedOnboardingViewModel objects for dependency injection. The create method wraps two
 * providers in a factory, and each get call asks both providers for a value and passes them to
 * newInstance, which calls the view model constructor. The factory keeps only the two providers,
 * so whether the Application and icon manager are shared between view models is decided by those
 * providers.
 */
package ch.zenrizo.joe.fragments.connection.blufionboarding.viewmodel;

import android.app.Application;

import ch.zenrizo.joe.api.managers.CoffeeMachineIconManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SharedOnboardingViewModel_Factory implements Factory<SharedOnboardingViewModel> {
  /**
   * Supplies the Application passed as the view model's first constructor argument.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<CoffeeMachineIconManager> coffeeMachineIconManagerProvider;

  public SharedOnboardingViewModel_Factory(Provider<Application> applicationProvider,
      Provider<CoffeeMachineIconManager> coffeeMachineIconManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.coffeeMachineIconManagerProvider = coffeeMachineIconManagerProvider;
  }

  /**
   * The providers are called when get runs, not when the factory is built, so every call returns a
   * new view model.
   */
  @Override
  public SharedOnboardingViewModel get() {
    return newInstance(applicationProvider.get(), coffeeMachineIconManagerProvider.get());
  }

  /**
   * Static entry point used in place of the constructor.
   */
  public static SharedOnboardingViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<CoffeeMachineIconManager> coffeeMachineIconManagerProvider) {
    return new SharedOnboardingViewModel_Factory(applicationProvider, coffeeMachineIconManagerProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model without wrapping them in
   * providers.
   */
  public static SharedOnboardingViewModel newInstance(Application application,
      CoffeeMachineIconManager coffeeMachineIconManager) {
    return new SharedOnboardingViewModel(application, coffeeMachineIconManager);
  }
}
