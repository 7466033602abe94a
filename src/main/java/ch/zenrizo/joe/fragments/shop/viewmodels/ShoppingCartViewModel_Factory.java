/*
 * Creates ShoppingCartViewModel objects for Dagger from three dependencies: a CountryManager, the
 * Application and a DefinitionsRepository. Each is pulled from its own provider whenever a view
 * model is requested. Either the component calls create() with providers, or a caller calls
 * newInstance() with ready objects.
 */
package ch.zenrizo.joe.fragments.shop.viewmodels;

import android.app.Application;

import ch.zenrizo.joe.api.managers.CountryManager;
import ch.zenrizo.joe.api.repositories.DefinitionsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ShoppingCartViewModel_Factory implements Factory<ShoppingCartViewModel> {
  /**
   * This provider supplies the first constructor argument and is resolved again on every get().
   */
  private final Provider<CountryManager> countryManagerProvider;

  /**
   * This provider supplies the Application passed as the second constructor argument.
   */
  private final Provider<Application> applicationProvider;

  /**
   * This provider supplies the DefinitionsRepository, the third constructor argument.
   */
  private final Provider<DefinitionsRepository> definitionsRepositoryProvider;

  public ShoppingCartViewModel_Factory(Provider<CountryManager> countryManagerProvider,
      Provider<Application> applicationProvider,
      Provider<DefinitionsRepository> definitionsRepositoryProvider) {
    this.countryManagerProvider = countryManagerProvider;
    this.applicationProvider = applicationProvider;
    this.definitionsRepositoryProvider = definitionsRepositoryProvider;
  }

  @Override
  public ShoppingCartViewModel get() {
    // Resolves the three providers left to right, CountryManager, Application and
    // DefinitionsRepository, and wraps them in a new view model on every call.
    return newInstance(countryManagerProvider.get(), applicationProvider.get(), definitionsRepositoryProvider.get());
  }

  /**
   * Static entry the component uses to bundle its providers, and it behaves the same as the public
   * constructor.
   */
  public static ShoppingCartViewModel_Factory create(
      Provider<CountryManager> countryManagerProvider,
      Provider<Application> applicationProvider,
      Provider<DefinitionsRepository> definitionsRepositoryProvider) {
    return new ShoppingCartViewModel_Factory(countryManagerProvider, applicationProvider, definitionsRepositoryProvider);
  }

  /**
   * Constructs the view model directly when all three dependencies are already available, with no
   * provider lookups.
   */
  public static ShoppingCartViewModel newInstance(CountryManager countryManager,
      Application application, DefinitionsRepository definitionsRepository) {
    return new ShoppingCartViewModel(countryManager, application, definitionsRepository);
  }
}
