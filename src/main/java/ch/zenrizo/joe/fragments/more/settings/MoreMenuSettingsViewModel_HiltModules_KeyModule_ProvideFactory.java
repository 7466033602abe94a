/*
 * Supplies the MoreMenuSettingsViewModel key string to Dagger under the key-set qualifier by
 * delegating to KeyModule.provide. The create method hands out one shared factory instance.
 */
package ch.zenrizo.joe.fragments.more.settings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MoreMenuSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }

    public static MoreMenuSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        // checkNotNullFromProvides throws when the provides method returns null, which keeps a
        // null entry out of the key set.
        return Preconditions.checkNotNullFromProvides(MoreMenuSettingsViewModel_HiltModules.KeyModule.provide());
    }

    /**
     * Loaded only on the first create call, which gives lazy, one-time construction.
     */
    private static final class InstanceHolder {
        private static final MoreMenuSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoreMenuSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
