/*
 * Supplies the MyPurchasesViewModel key string to Dagger under the key-set qualifier by delegating
 * to KeyModule.provide. Every create call returns the same shared factory instance.
 */
package ch.zenrizo.joe.fragments.more.mypurchases;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class MyPurchasesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override
    public String get() {
        return provide();
    }

    public static MyPurchasesViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        // Throws if KeyModule.provide returns null, so a null key never reaches the key set.
        return Preconditions.checkNotNullFromProvides(MyPurchasesViewModel_HiltModules.KeyModule.provide());
    }

    /**
     * The holder class is loaded only on the first create call, so the instance is built lazily
     * and only once.
     */
    private static final class InstanceHolder {
        private static final MyPurchasesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyPurchasesViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
