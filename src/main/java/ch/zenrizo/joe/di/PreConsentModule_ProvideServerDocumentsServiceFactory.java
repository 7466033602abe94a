/*
 * Supplies a ServerDocumentsService from
 * PreConsentModule.INSTANCE.provideServerDocumentsService(). It needs no dependencies, so a single
 * field-less factory instance is shared by every caller.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.ServerDocumentsService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PreConsentModule_ProvideServerDocumentsServiceFactory implements Factory<ServerDocumentsService> {
  @Override
  public ServerDocumentsService get() {
    return provideServerDocumentsService();
  }

  public static PreConsentModule_ProvideServerDocumentsServiceFactory create() {
    // The instance lives in InstanceHolder, which the JVM initializes only on first access.
    return InstanceHolder.INSTANCE;
  }

  public static ServerDocumentsService provideServerDocumentsService() {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreConsentModule.INSTANCE.provideServerDocumentsService());
  }

  private static final class InstanceHolder {
    private static final PreConsentModule_ProvideServerDocumentsServiceFactory INSTANCE = new PreConsentModule_ProvideServerDocumentsServiceFactory();
  }
}
