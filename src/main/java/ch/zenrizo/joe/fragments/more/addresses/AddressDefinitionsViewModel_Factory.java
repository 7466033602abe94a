/*
 * Builds AddressDefinitionsViewModel objects for Dagger from two providers, one for a
 * DefinitionsRepository and one for a CountryManager. create wraps the providers in a factory, and
 * each get call reads one value from each provider and hands both to newInstance. newInstance
 * calls the view model constructor, and callers that already hold the two objects can call it
 * directly. Both paths end in that one constructor call, so a change to the view model's
 * constructor has to be matched in newInstance and in get.
 */
package ch.zenrizo.joe.fragments.more.addresses;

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
public final class AddressDefinitionsViewModel_Factory implements Factory<AddressDefinitionsViewModel> {
  private final Provider<DefinitionsRepository> repositoryProvider;

  private final Provider<CountryManager> countryManagerProvider;

  public AddressDefinitionsViewModel_Factory(Provider<DefinitionsRepository> repositoryProvider,
      Provider<CountryManager> countryManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.countryManagerProvider = countryManagerProvider;
  }

  @Override
  public AddressDefinitionsViewModel get() {
    // Both providers are asked again on every call, so whether the repository and manager are
    // shared or new each time depends on how those providers were bound, not on this factory.
    return newInstance(repositoryProvider.get(), countryManagerProvider.get());
  }

  public static AddressDefinitionsViewModel_Factory create(
      Provider<DefinitionsRepository> repositoryProvider,
      Provider<CountryManager> countryManagerProvider) {
    return new AddressDefinitionsViewModel_Factory(repositoryProvider, countryManagerProvider);
  }

  public static AddressDefinitionsViewModel newInstance(DefinitionsRepository repository,
      CountryManager countryManager) {
    return new AddressDefinitionsViewModel(repository, countryManager);
  }
}
