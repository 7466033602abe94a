/*
 * Creates FlutterIntegration objects by calling the constructor directly with a Context from the
 * provider, with no module method in between. The metadata marks that Context with the
 * ApplicationContext qualifier.
 */
package ch.zenrizo.joe.flutter;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class FlutterIntegration_Factory implements Factory<FlutterIntegration> {
  private final Provider<Context> contextProvider;

  public FlutterIntegration_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FlutterIntegration get() {
    // Every get() builds a new FlutterIntegration; this factory keeps no instance.
    return newInstance(contextProvider.get());
  }

  public static FlutterIntegration_Factory create(Provider<Context> contextProvider) {
    return new FlutterIntegration_Factory(contextProvider);
  }

  public static FlutterIntegration newInstance(Context context) {
    return new FlutterIntegration(context);
  }
}
