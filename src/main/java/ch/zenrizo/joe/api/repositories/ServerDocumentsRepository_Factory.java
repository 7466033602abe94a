/*
 * Supplies ServerDocumentsRepository objects to Dagger from four providers: a
 * ServerDocumentsService, a FileService, an Android Context and a root directory File. Each get()
 * resolves them in that order and newInstance passes them positionally to the constructor.
 */
package ch.zenrizo.joe.api.repositories;

import android.content.Context;

import ch.zenrizo.joe.api.FileService;
import ch.zenrizo.joe.api.ServerDocumentsService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.io.File;

import javax.inject.Provider;

/**
 * Two qualifiers are recorded, ApplicationContext for the Context dependency and Named for another
 * dependency, so each is looked up by its qualified binding rather than by type alone.
 */
@ScopeMetadata
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "javax.inject.Named"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ServerDocumentsRepository_Factory implements Factory<ServerDocumentsRepository> {
  private final Provider<ServerDocumentsService> serverDocumentsServiceProvider;

  private final Provider<FileService> fileServiceProvider;

  private final Provider<Context> contextProvider;

  // Directory handed to the constructor as rootDir; it is resolved again on each get().
  private final Provider<File> rootDirProvider;

  public ServerDocumentsRepository_Factory(
      Provider<ServerDocumentsService> serverDocumentsServiceProvider,
      Provider<FileService> fileServiceProvider, Provider<Context> contextProvider,
      Provider<File> rootDirProvider) {
    this.serverDocumentsServiceProvider = serverDocumentsServiceProvider;
    this.fileServiceProvider = fileServiceProvider;
    this.contextProvider = contextProvider;
    this.rootDirProvider = rootDirProvider;
  }

  @Override
  public ServerDocumentsRepository get() {
    // Every call builds a new repository; sharing one instance depends on the component's scoping.
    return newInstance(serverDocumentsServiceProvider.get(), fileServiceProvider.get(), contextProvider.get(), rootDirProvider.get());
  }

  public static ServerDocumentsRepository_Factory create(
      Provider<ServerDocumentsService> serverDocumentsServiceProvider,
      Provider<FileService> fileServiceProvider, Provider<Context> contextProvider,
      Provider<File> rootDirProvider) {
    return new ServerDocumentsRepository_Factory(serverDocumentsServiceProvider, fileServiceProvider, contextProvider, rootDirProvider);
  }

  // Static shortcut for building the repository from values already in hand.
  public static ServerDocumentsRepository newInstance(
      ServerDocumentsService serverDocumentsService, FileService fileService, Context context,
      File rootDir) {
    return new ServerDocumentsRepository(serverDocumentsService, fileService, context, rootDir);
  }
}
