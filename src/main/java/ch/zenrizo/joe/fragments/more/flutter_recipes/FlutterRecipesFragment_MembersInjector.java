/*
 * Fills the recipesModule field of a FlutterRecipesFragment. injectMembers takes a RecipesModule
 * from the stored provider and hands it to the static injectRecipesModule, which assigns the field
 * directly. The static helper can also be called on its own with a module that has already been
 * obtained.
 */
package ch.zenrizo.joe.fragments.more.flutter_recipes;

import ch.zenrizo.joe.flutter.RecipesModule;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FlutterRecipesFragment_MembersInjector implements MembersInjector<FlutterRecipesFragment> {
  private final Provider<RecipesModule> recipesModuleProvider;

  public FlutterRecipesFragment_MembersInjector(Provider<RecipesModule> recipesModuleProvider) {
    this.recipesModuleProvider = recipesModuleProvider;
  }

  public static MembersInjector<FlutterRecipesFragment> create(
      Provider<RecipesModule> recipesModuleProvider) {
    return new FlutterRecipesFragment_MembersInjector(recipesModuleProvider);
  }

  @Override
  public void injectMembers(FlutterRecipesFragment instance) {
    injectRecipesModule(instance, recipesModuleProvider.get());
  }

  @InjectedFieldSignature("ch.zenrizo.joe.fragments.more.flutter_recipes.FlutterRecipesFragment.recipesModule")
  public static void injectRecipesModule(FlutterRecipesFragment instance,
      RecipesModule recipesModule) {
    // Because the assignment is direct, the field cannot be private. A later injection simply
    // overwrites the earlier value.
    instance.recipesModule = recipesModule;
  }
}
