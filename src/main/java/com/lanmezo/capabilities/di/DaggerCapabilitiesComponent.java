/*
 * Dagger component implementation that exposes a single CapabilitiesRepository built from the
 * parent LanmeZoComponent. The Builder must receive the LanmeZoComponent before build(). The
 * implementation then wires three pieces: a Context provider that reads from that parent, a
 * new-instance RtccDatasourceImpl factory, and the module factory. The module factory is wrapped
 * in DoubleCheck, so the repository is created on first request and reused afterwards.
 */
package com.lanmezo.capabilities.di;

import android.content.Context;

import com.lanmezo.capabilities.CapabilitiesRepository;
import com.lanmezo.capabilities.datasource.rtcc.RtccDatasourceImpl_Factory;
import com.lanmezo.core.di.LanmeZoComponent;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerCapabilitiesComponent {
  private DaggerCapabilitiesComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private LanmeZoComponent lanmeZoComponent;

    private Builder() {
    }

    /**
     * Rejects null immediately; calling it again replaces the component set earlier.
     */
    public Builder lanmeZoComponent(LanmeZoComponent lanmeZoComponent) {
      this.lanmeZoComponent = Preconditions.checkNotNull(lanmeZoComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if lanmeZoComponent was never set; passing null to the setter
     * already throws NullPointerException.
     */
    public CapabilitiesComponent build() {
      Preconditions.checkBuilderRequirement(lanmeZoComponent, LanmeZoComponent.class);
      return new CapabilitiesComponentImpl(lanmeZoComponent);
    }
  }

  private static final class CapabilitiesComponentImpl implements CapabilitiesComponent {
    private final CapabilitiesComponentImpl capabilitiesComponentImpl = this;

    private Provider<Context> contextProvider;

    private Provider<CapabilitiesRepository> provideCapabilitiesRepositories$capabilities_releaseProvider;

    private CapabilitiesComponentImpl(LanmeZoComponent lanmeZoComponentParam) {

      initialize(lanmeZoComponentParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final LanmeZoComponent lanmeZoComponentParam) {
      // The Context is not captured here; each get() on this provider asks the parent component
      // again.
      this.contextProvider = new ContextProvider(lanmeZoComponentParam);
      // The raw Provider cast lets the RtccDatasourceImpl factory serve as a
      // Provider<RtccDatasource>. DoubleCheck builds the repository once per component instance,
      // even when it is first requested from several threads.
      this.provideCapabilitiesRepositories$capabilities_releaseProvider = DoubleCheck.provider(CapabilitiesModule_Companion_ProvideCapabilitiesRepositories$capabilities_releaseFactory.create(contextProvider, (Provider) RtccDatasourceImpl_Factory.create()));
    }

    @Override
    public CapabilitiesRepository getCapabilitiesRepository() {
      // Repeated calls on one component instance return the same repository.
      return provideCapabilitiesRepositories$capabilities_releaseProvider.get();
    }

    private static final class ContextProvider implements Provider<Context> {
      private final LanmeZoComponent lanmeZoComponent;

      ContextProvider(LanmeZoComponent lanmeZoComponent) {
        this.lanmeZoComponent = lanmeZoComponent;
      }

      @Override
      public Context get() {
        // Throws NullPointerException if the parent component supplies a null Context.
        return Preconditions.checkNotNullFromComponent(lanmeZoComponent.context());
      }
    }
  }
}
