/*
 * Creates SyncingRepository objects for Dagger from the app settings, coffee machine and product
 * repositories. The constructor only keeps the three providers. get() resolves them in field order
 * and hands the results to newInstance, which runs the repository constructor. create() is the
 * static hook a generated component uses to wire the providers in.
 */
package ch.zenrizo.joe.api.repositories;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No scope is recorded, and the factory holds no instance, so each get() builds a new repository.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SyncingRepository_Factory implements Factory<SyncingRepository> {
  private final Provider<AppSettingsRepository> appSettingsRepositoryProvider;

  private final Provider<CoffeeMachineRepository> coffeeMachineRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public SyncingRepository_Factory(Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<CoffeeMachineRepository> coffeeMachineRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.appSettingsRepositoryProvider = appSettingsRepositoryProvider;
    this.coffeeMachineRepositoryProvider = coffeeMachineRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public SyncingRepository get() {
    // Dependencies are fetched on every call, so the lifetime each provider enforces decides
    // whether they are shared between repositories.
    return newInstance(appSettingsRepositoryProvider.get(), coffeeMachineRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static SyncingRepository_Factory create(
      Provider<AppSettingsRepository> appSettingsRepositoryProvider,
      Provider<CoffeeMachineRepository> coffeeMachineRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new SyncingRepository_Factory(appSettingsRepositoryProvider, coffeeMachineRepositoryProvider, productRepositoryProvider);
  }

  public static SyncingRepository newInstance(AppSettingsRepository appSettingsRepository,
      CoffeeMachineRepository coffeeMachineRepository, ProductRepository productRepository) {
    return new SyncingRepository(appSettingsRepository, coffeeMachineRepository, productRepository);
  }
}
