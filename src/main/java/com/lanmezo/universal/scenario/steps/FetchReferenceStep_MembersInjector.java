/*
 * Dagger members injector for FetchReferenceStep. It holds a Provider of SessionRepository; on
 * each injectMembers call it asks the provider for a repository and writes it into the step's
 * package-visible sessionRepository field. create() is a static factory that does the same as the
 * constructor. injectSessionRepository can also be called on its own to set the field from a given
 * repository.
 */
package com.lanmezo.universal.scenario.steps;

import com.lanmezo.session.SessionRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FetchReferenceStep_MembersInjector implements MembersInjector<FetchReferenceStep> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public FetchReferenceStep_MembersInjector(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  public static MembersInjector<FetchReferenceStep> create(
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new FetchReferenceStep_MembersInjector(sessionRepositoryProvider);
  }

  @Override
  public void injectMembers(FetchReferenceStep instance) {
    // get() is called on every injection, so whether steps share one repository depends on the
    // provider's binding.
    injectSessionRepository(instance, sessionRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.lanmezo.universal.scenario.steps.FetchReferenceStep.sessionRepository")
  public static void injectSessionRepository(FetchReferenceStep instance,
      SessionRepository sessionRepository) {
    instance.sessionRepository = sessionRepository;
  }
}
