/*
 * Creates AvailableRecipeLanguagesRepository objects for Dagger, resolving a RecipesApiService on
 * each get() and passing it to the constructor through newInstance.
 */
package ch.zenrizo.joe.api.repositories;

import ch.zenrizo.joe.api.RecipesApiService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * ViewModelScoped is recorded as metadata only; this class builds a new repository on every get(),
 * so scoping comes from the component wrapping it.
 */
@ScopeMetadata("dagger.hilt.android.scopes.ViewModelScoped")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AvailableRecipeLanguagesRepository_Factory implements Factory<AvailableRecipeLanguagesRepository> {
  private final Provider<RecipesApiService> apiServiceProvider;

  public AvailableRecipeLanguagesRepository_Factory(
      Provider<RecipesApiService> apiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public AvailableRecipeLanguagesRepository get() {
    return newInstance(apiServiceProvider.get());
  }

  public static AvailableRecipeLanguagesRepository_Factory create(
      Provider<RecipesApiService> apiServiceProvider) {
    return new AvailableRecipeLanguagesRepository_Factory(apiServiceProvider);
  }

  // Builds the repository directly from an already resolved API service.
  public static AvailableRecipeLanguagesRepository newInstance(RecipesApiService apiService) {
    return new AvailableRecipeLanguagesRepository(apiService);
  }
}
