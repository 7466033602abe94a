/*
 * Fills the application object's two injected repository fields from Dagger providers. The
 * providers are stored when the injector is created, and each is asked for a value once per
 * injectMembers call. The static setters let generated component code assign a single field
 * directly.
 */
package ch.zenrizo.joe;

import ch.zenrizo.joe.api.repositories.ServerDocumentsRepository;
import ch.zenrizo.joe.compose.screens.firststart.FirstStartRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class ApplicationBase_MembersInjector implements MembersInjector<ApplicationBase> {
    private final Provider<FirstStartRepository> firstStartRepositoryProvider;

    private final Provider<ServerDocumentsRepository> serverDocumentsRepositoryProvider;

    public ApplicationBase_MembersInjector(Provider<FirstStartRepository> firstStartRepositoryProvider,
                                           Provider<ServerDocumentsRepository> serverDocumentsRepositoryProvider) {
        this.firstStartRepositoryProvider = firstStartRepositoryProvider;
        this.serverDocumentsRepositoryProvider = serverDocumentsRepositoryProvider;
    }

    /**
     * Static factory for generated component code; it does the same as the constructor.
     */
    public static MembersInjector<ApplicationBase> create(
            Provider<FirstStartRepository> firstStartRepositoryProvider,
            Provider<ServerDocumentsRepository> serverDocumentsRepositoryProvider) {
        return new ApplicationBase_MembersInjector(firstStartRepositoryProvider, serverDocumentsRepositoryProvider);
    }

    @Override
    public void injectMembers(ApplicationBase instance) {
        // The first-start repository is assigned before the server documents repository; each
        // get() may return a shared or a new instance, depending on the binding's scope.
        injectFirstStartRepository(instance, firstStartRepositoryProvider.get());
        injectServerDocumentsRepository(instance, serverDocumentsRepositoryProvider.get());
    }

    @InjectedFieldSignature("ch.zenrizo.joe.ApplicationBase.firstStartRepository")
    public static void injectFirstStartRepository(ApplicationBase instance,
                                                  FirstStartRepository firstStartRepository) {
        // Writes the field directly, so ApplicationBase.firstStartRepository must not be private.
        instance.firstStartRepository = firstStartRepository;
    }

    @InjectedFieldSignature("ch.zenrizo.joe.ApplicationBase.serverDocumentsRepository")
    public static void injectServerDocumentsRepository(ApplicationBase instance,
                                                       ServerDocumentsRepository serverDocumentsRepository) {
        instance.serverDocumentsRepository = serverDocumentsRepository;
    }
}
