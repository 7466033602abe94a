/*
 * Creates LegalTextViewModel objects for dependency injection. get takes a
 * ServerDocumentsRepository from the stored provider and hands it to newInstance, which calls the
 * view model constructor. create wraps a provider in a new factory, and newInstance can also be
 * called directly with a repository already in hand.
 */
package ch.zenrizo.joe.compose.screens.legaltext;

import ch.zenrizo.joe.api.repositories.ServerDocumentsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LegalTextViewModel_Factory implements Factory<LegalTextViewModel> {
  private final Provider<ServerDocumentsRepository> serverDocumentsRepositoryProvider;

  public LegalTextViewModel_Factory(
      Provider<ServerDocumentsRepository> serverDocumentsRepositoryProvider) {
    this.serverDocumentsRepositoryProvider = serverDocumentsRepositoryProvider;
  }

  @Override
  public LegalTextViewModel get() {
    // Each call builds a fresh view model, using whatever repository the provider returns at that
    // moment.
    return newInstance(serverDocumentsRepositoryProvider.get());
  }

  public static LegalTextViewModel_Factory create(
      Provider<ServerDocumentsRepository> serverDocumentsRepositoryProvider) {
    return new LegalTextViewModel_Factory(serverDocumentsRepositoryProvider);
  }

  public static LegalTextViewModel newInstance(
      ServerDocumentsRepository serverDocumentsRepository) {
    return new LegalTextViewModel(serverDocumentsRepository);
  }
}
