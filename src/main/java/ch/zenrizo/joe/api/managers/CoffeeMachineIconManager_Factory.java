/*
 * Assembles CoffeeMachineIconManager objects for Dagger from two providers, an icon API service
 * and a root directory File. get() resolves both in constructor order and passes them to
 * newInstance, which calls the constructor.
 */
package ch.zenrizo.joe.api.managers;

import ch.zenrizo.joe.api.CoffeeMachineIconApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.io.File;

import javax.inject.Provider;

/**
 * Named is recorded because one dependency is looked up under a Named qualifier rather than by
 * type alone.
 */
@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CoffeeMachineIconManager_Factory implements Factory<CoffeeMachineIconManager> {
  private final Provider<CoffeeMachineIconApiService> coffeeMachineIconApiServiceProvider;

  // Directory passed to the manager's constructor as rootDir; the provider is resolved again on
  // each get().
  private final Provider<File> rootDirProvider;

  public CoffeeMachineIconManager_Factory(
      Provider<CoffeeMachineIconApiService> coffeeMachineIconApiServiceProvider,
      Provider<File> rootDirProvider) {
    this.coffeeMachineIconApiServiceProvider = coffeeMachineIconApiServiceProvider;
    this.rootDirProvider = rootDirProvider;
  }

  @Override
  public CoffeeMachineIconManager get() {
    // Java evaluates arguments left to right, so the service is resolved before the directory.
    return newInstance(coffeeMachineIconApiServiceProvider.get(), rootDirProvider.get());
  }

  public static CoffeeMachineIconManager_Factory create(
      Provider<CoffeeMachineIconApiService> coffeeMachineIconApiServiceProvider,
      Provider<File> rootDirProvider) {
    return new CoffeeMachineIconManager_Factory(coffeeMachineIconApiServiceProvider, rootDirProvider);
  }

  public static CoffeeMachineIconManager newInstance(
      CoffeeMachineIconApiService coffeeMachineIconApiService, File rootDir) {
    return new CoffeeMachineIconManager(coffeeMachineIconApiService, rootDir);
  }
}
