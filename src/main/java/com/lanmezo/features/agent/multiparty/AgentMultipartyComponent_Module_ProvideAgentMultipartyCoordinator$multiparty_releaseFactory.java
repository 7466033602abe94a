/*
 * Produces the AgentMultipartyCoordinatorImpl by handing the component, obtained from
 * componentProvider, to the module's provideAgentMultipartyCoordinator$multiparty_release. get
 * resolves the component and delegates to the static method. DaggerAgentMultipartyComponent wraps
 * the factory returned by create in DoubleCheck, so this factory's own get may build a new
 * coordinator on each call while the component keeps only one.
 */
package com.lanmezo.features.agent.multiparty;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lanmezo.features.agent.multiparty.AgentMultipartyScope")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AgentMultipartyComponent_Module_ProvideAgentMultipartyCoordinator$multiparty_releaseFactory implements Factory<AgentMultipartyCoordinatorImpl> {
  private final AgentMultipartyComponent.Module module;

  private final Provider<AgentMultipartyComponent> componentProvider;

  public AgentMultipartyComponent_Module_ProvideAgentMultipartyCoordinator$multiparty_releaseFactory(
      AgentMultipartyComponent.Module module,
      Provider<AgentMultipartyComponent> componentProvider) {
    this.module = module;
    this.componentProvider = componentProvider;
  }

  @Override
  public AgentMultipartyCoordinatorImpl get() {
    // componentProvider.get runs on every call; in DaggerAgentMultipartyComponent it is an
    // InstanceFactory that returns the component itself, so the coordinator receives the same
    // component that owns it.
    return provideAgentMultipartyCoordinator$multiparty_release(module, componentProvider.get());
  }

  public static AgentMultipartyComponent_Module_ProvideAgentMultipartyCoordinator$multiparty_releaseFactory create(
      AgentMultipartyComponent.Module module,
      Provider<AgentMultipartyComponent> componentProvider) {
    return new AgentMultipartyComponent_Module_ProvideAgentMultipartyCoordinator$multiparty_releaseFactory(module, componentProvider);
  }

  public static AgentMultipartyCoordinatorImpl provideAgentMultipartyCoordinator$multiparty_release(
      AgentMultipartyComponent.Module instance, AgentMultipartyComponent component) {
    // A null result from the module method causes NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideAgentMultipartyCoordinator$multiparty_release(component));
  }
}
