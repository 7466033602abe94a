/*
 * Wraps KeyModule.provide() as a Dagger factory for the FlutterRecipesViewmodel key string.
 * create() always returns one shared instance, and get() simply calls provide().
 */
package ch.zenrizo.joe.fragments.more.flutter_recipes;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FlutterRecipesViewmodel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FlutterRecipesViewmodel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // The null check fails fast with an exception if the module method returns null, so null never
    // reaches the key set.
    return Preconditions.checkNotNullFromProvides(FlutterRecipesViewmodel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FlutterRecipesViewmodel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FlutterRecipesViewmodel_HiltModules_KeyModule_ProvideFactory();
  }
}
