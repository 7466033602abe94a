/*
 * Hilt entry point in the fragment component that injects the @Inject fields of a PaymentFragment.
 */
package ch.zenrizo.joe.fragments.shop.payment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PaymentFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PaymentFragment_GeneratedInjector {
  /**
   * The component implements this, so calling it populates the given fragment.
   */
  void injectPaymentFragment(PaymentFragment paymentFragment);
}
