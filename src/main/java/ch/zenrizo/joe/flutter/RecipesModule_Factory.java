/*
 * Builds RecipesModule through its constructor, passing a FlutterIntegration taken from the
 * provider. Whether RecipesModule instances share one integration depends on that provider's
 * scoping.
 */
package ch.zenrizo.joe.flutter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class RecipesModule_Factory implements Factory<RecipesModule> {
  private final Provider<FlutterIntegration> _flutterIntegrationProvider;

  public RecipesModule_Factory(Provider<FlutterIntegration> _flutterIntegrationProvider) {
    this._flutterIntegrationProvider = _flutterIntegrationProvider;
  }

  @Override
  public RecipesModule get() {
    // The provider is queried on each get(), so every new RecipesModule gets whatever
    // FlutterIntegration the provider returns at that moment.
    return newInstance(_flutterIntegrationProvider.get());
  }

  public static RecipesModule_Factory create(
      Provider<FlutterIntegration> _flutterIntegrationProvider) {
    return new RecipesModule_Factory(_flutterIntegrationProvider);
  }

  /**
   * There is no null check here, unlike the module-backed methods, because a constructor call
   * cannot return null.
   */
  public static RecipesModule newInstance(FlutterIntegration _flutterIntegration) {
    return new RecipesModule(_flutterIntegration);
  }
}
