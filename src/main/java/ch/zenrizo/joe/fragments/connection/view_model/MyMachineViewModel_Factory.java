/*
 * Builds MyMachineViewModel objects for dependency injection. The factory stores a repository
 * provider and an icon manager provider. Each get call reads both and forwards them to
 * newInstance, which runs the constructor. Every call therefore yields a new view model, while
 * whether the repository and icon manager are shared depends on the providers given to create.
 */
package ch.zenrizo.joe.fragments.connection.view_model;

import ch.zenrizo.joe.api.managers.CoffeeMachineIconManager;
import ch.zenrizo.joe.api.repositories.CoffeeMachineRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyMachineViewModel_Factory implements Factory<MyMachineViewModel> {
  /**
   * Supplies the view model's first constructor argument.
   */
  private final Provider<CoffeeMachineRepository> coffeeMachineRepositoryProvider;

  private final Provider<CoffeeMachineIconManager> coffeeMachineIconManagerProvider;

  public MyMachineViewModel_Factory(
      Provider<CoffeeMachineRepository> coffeeMachineRepositoryProvider,
      Provider<CoffeeMachineIconManager> coffeeMachineIconManagerProvider) {
    this.coffeeMachineRepositoryProvider = coffeeMachineRepositoryProvider;
    this.coffeeMachineIconManagerProvider = coffeeMachineIconManagerProvider;
  }

  @Override
  public MyMachineViewModel get() {
    // The argument order here must match newInstance's parameter order.
    return newInstance(coffeeMachineRepositoryProvider.get(), coffeeMachineIconManagerProvider.get());
  }

  public static MyMachineViewModel_Factory create(
      Provider<CoffeeMachineRepository> coffeeMachineRepositoryProvider,
      Provider<CoffeeMachineIconManager> coffeeMachineIconManagerProvider) {
    // Just delegates to the constructor.
    return new MyMachineViewModel_Factory(coffeeMachineRepositoryProvider, coffeeMachineIconManagerProvider);
  }

  /**
   * Static, so a view model can be built from concrete dependencies without providers.
   */
  public static MyMachineViewModel newInstance(CoffeeMachineRepository coffeeMachineRepository,
      CoffeeMachineIconManager coffeeMachineIconManager) {
    return new MyMachineViewModel(coffeeMachineRepository, coffeeMachineIconManager);
  }
}
