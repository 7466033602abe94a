/*
 * Builds AgentMultipartyComponent with a new Module for each instance; builder and create both end
 * in Builder.build, which takes no inputs. The implementation offers a provider of itself so the
 * coordinator can be constructed with its own component. It memoizes the coordinator, so
 * getCoordinator returns one object per component.
 */
package com.lanmezo.features.agent.multiparty;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerAgentMultipartyComponent {
  private DaggerAgentMultipartyComponent() {
  }

  public static AgentMultipartyComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Returns a new instance of {@link AgentMultipartyComponent}, using all of its default values.
   */
  public static AgentMultipartyComponent create() {
    return new Builder().build();
  }

  private static final class Builder implements AgentMultipartyComponent.Builder {
    @Override
    public AgentMultipartyComponent build() {
      return new AgentMultipartyComponentImpl(new AgentMultipartyComponent.Module());
    }
  }

  private static final class AgentMultipartyComponentImpl implements AgentMultipartyComponent {
    /**
     * Field initializers run before the constructor body, so this self reference is already set
     * when initialize reads it.
     */
    private final AgentMultipartyComponentImpl agentMultipartyComponentImpl = this;

    private Provider<AgentMultipartyComponent> agentMultipartyComponentProvider;

    private Provider<AgentMultipartyCoordinatorImpl> provideAgentMultipartyCoordinator$multiparty_releaseProvider;

    private AgentMultipartyComponentImpl(AgentMultipartyComponent.Module moduleParam) {
      initialize(moduleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final AgentMultipartyComponent.Module moduleParam) {
      // Must precede the next line: create captures the provider's current value, and a null
      // captured here would fail on the first getCoordinator.
      this.agentMultipartyComponentProvider = InstanceFactory.create(agentMultipartyComponentImpl);
      this.provideAgentMultipartyCoordinator$multiparty_releaseProvider = DoubleCheck.provider(AgentMultipartyComponent_Module_ProvideAgentMultipartyCoordinator$multiparty_releaseFactory.create(moduleParam, agentMultipartyComponentProvider));
    }

    @Override
    public AgentMultipartyCoordinatorImpl getCoordinator() {
      // The first call builds the coordinator through the module; later calls return that same
      // instance.
      return provideAgentMultipartyCoordinator$multiparty_releaseProvider.get();
    }
  }
}
