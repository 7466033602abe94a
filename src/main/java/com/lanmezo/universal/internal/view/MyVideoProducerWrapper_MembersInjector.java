/*
 * Fills the injected advancedAnnotationsWrapper field of a MyVideoProducerWrapper from a provider
 * given at construction. create builds the injector, injectMembers fetches one value and passes it
 * to the static setter, and that setter can also be called on its own with a value the caller
 * already holds.
 */
package com.lanmezo.universal.internal.view;

import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MyVideoProducerWrapper_MembersInjector implements MembersInjector<MyVideoProducerWrapper> {
  // Asked for a value once per injectMembers call, so injecting two wrappers calls get twice.
  private final Provider<AdvancedAnnotationsWrapper> advancedAnnotationsWrapperProvider;

  public MyVideoProducerWrapper_MembersInjector(Provider<AdvancedAnnotationsWrapper> advancedAnnotationsWrapperProvider) {
    this.advancedAnnotationsWrapperProvider = advancedAnnotationsWrapperProvider;
  }

  public static MembersInjector<MyVideoProducerWrapper> create(Provider<AdvancedAnnotationsWrapper> advancedAnnotationsWrapperProvider) {
    return new MyVideoProducerWrapper_MembersInjector(advancedAnnotationsWrapperProvider);
  }

  @Override
  public void injectMembers(MyVideoProducerWrapper instance) {
    // The value is fetched when an instance is injected, not when the injector is built.
    injectAdvancedAnnotationsWrapper(instance, advancedAnnotationsWrapperProvider.get());
  }

  @InjectedFieldSignature("com.lanmezo.universal.internal.view.MyVideoProducerWrapper.advancedAnnotationsWrapper")
  public static void injectAdvancedAnnotationsWrapper(MyVideoProducerWrapper instance, AdvancedAnnotationsWrapper advancedAnnotationsWrapper) {
    // A direct field write, so the field must stay non-private and in this package.
    instance.advancedAnnotationsWrapper = advancedAnnotationsWrapper;
  }
}
