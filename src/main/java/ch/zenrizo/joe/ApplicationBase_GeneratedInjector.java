/*
 * Declares the method that lets the singleton component fill the application object's injected
 * fields; SingletonC implements this interface to provide it.
 */
package ch.zenrizo.joe;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = ApplicationBase.class)
@GeneratedEntryPoint
public interface ApplicationBase_GeneratedInjector {
    void injectApplicationBase(ApplicationBase applicationBase);
}
