/*
 * Hilt entry point installed in the activity component; its one void method takes a
 * CustomerSupportLoadingActivity, which marks it as a Dagger members-injection method that fills
 * that activity's injected fields.
 */
package ch.zenrizo.joe.activities;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = CustomerSupportLoadingActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface CustomerSupportLoadingActivity_GeneratedInjector {
  void injectCustomerSupportLoadingActivity(
      CustomerSupportLoadingActivity customerSupportLoadingActivity);
}
