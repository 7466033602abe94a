/*
 * Supplies a FileService from PreConsentModule.INSTANCE.provideFileService(). That module method
 * takes no inputs, so the factory has no fields and one shared instance serves every caller.
 */
package ch.zenrizo.joe.di;

import ch.zenrizo.joe.api.FileService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PreConsentModule_ProvideFileServiceFactory implements Factory<FileService> {
  @Override
  public FileService get() {
    return provideFileService();
  }

  public static PreConsentModule_ProvideFileServiceFactory create() {
    // The JVM sets up InstanceHolder when it is first accessed, so that instance is created lazily
    // here.
    return InstanceHolder.INSTANCE;
  }

  public static FileService provideFileService() {
    // A null from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreConsentModule.INSTANCE.provideFileService());
  }

  private static final class InstanceHolder {
    private static final PreConsentModule_ProvideFileServiceFactory INSTANCE = new PreConsentModule_ProvideFileServiceFactory();
  }
}
