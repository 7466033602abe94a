/*
 * Fills a settings switch row that also shows a value with its two text views, looked up by
 * resource id in the source view, and nulls them on unbind. The target is dropped first, so only
 * one unbind succeeds and any further call throws.
 */
package ch.zenrizo.joe.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class SettingsAdapter$SettingsSwitchViewValueHolder_ViewBinding implements Unbinder {
  private SettingsAdapter.SettingsSwitchViewValueHolder target;

  public SettingsAdapter$SettingsSwitchViewValueHolder_ViewBinding(
      SettingsAdapter.SettingsSwitchViewValueHolder target, View source) {
    this.target = target;

    // Both fields must be CustomTextView; a missing id or another view type makes the constructor
    // throw.
    target.item_settings_switch_txt_value = Utils.findRequiredViewAsType(source, R.id.item_settings_switch_txt_value, "field 'item_settings_switch_txt_value'", CustomTextView.class);
    target.item_settings_switch_txt = Utils.findRequiredViewAsType(source, R.id.item_settings_switch_txt, "field 'item_settings_switch_txt'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    SettingsAdapter.SettingsSwitchViewValueHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_settings_switch_txt_value = null;
    target.item_settings_switch_txt = null;
  }
}
