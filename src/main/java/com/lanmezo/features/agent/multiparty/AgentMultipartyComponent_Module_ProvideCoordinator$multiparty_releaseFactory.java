/*
 * Exposes the coordinator under the AgentMultipartyCoordinator type by passing an
 * AgentMultipartyCoordinatorImpl from coordinatorProvider to the module's
 * provideCoordinator$multiparty_release. get resolves the implementation and delegates to the
 * static method, which rejects a null result; create only wraps the constructor.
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
public final class AgentMultipartyComponent_Module_ProvideCoordinator$multiparty_releaseFactory implements Factory<AgentMultipartyCoordinator> {
  private final AgentMultipartyComponent.Module module;

  private final Provider<AgentMultipartyCoordinatorImpl> coordinatorProvider;

  public AgentMultipartyComponent_Module_ProvideCoordinator$multiparty_releaseFactory(
      AgentMultipartyComponent.Module module,
      Provider<AgentMultipartyCoordinatorImpl> coordinatorProvider) {
    this.module = module;
    this.coordinatorProvider = coordinatorProvider;
  }

  @Override
  public AgentMultipartyCoordinator get() {
    // Whether repeated calls share one implementation depends on coordinatorProvider: a
    // DoubleCheck-wrapped provider yields the same object every time, while a plain factory yields
    // a new one.
    return provideCoordinator$multiparty_release(module, coordinatorProvider.get());
  }

  public static AgentMultipartyComponent_Module_ProvideCoordinator$multiparty_releaseFactory create(
      AgentMultipartyComponent.Module module,
      Provider<AgentMultipartyCoordinatorImpl> coordinatorProvider) {
    return new AgentMultipartyComponent_Module_ProvideCoordinator$multiparty_releaseFactory(module, coordinatorProvider);
  }

  public static AgentMultipartyCoordinator provideCoordinator$multiparty_release(
      AgentMultipartyComponent.Module instance, AgentMultipartyCoordinatorImpl coordinator) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers never receive a null coordinator.
    return Preconditions.checkNotNullFromProvides(instance.provideCoordinator$multiparty_release(coordinator));
  }
}
