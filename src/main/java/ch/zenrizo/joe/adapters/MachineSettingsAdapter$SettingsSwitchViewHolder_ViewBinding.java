/*
 * Binds the label and value CustomTextViews of a switch settings row to SettingsSwitchViewHolder's
 * fields, and nulls both on unbind so the holder stops referring to those views.
 */
package ch.zenrizo.joe.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class MachineSettingsAdapter$SettingsSwitchViewHolder_ViewBinding implements Unbinder {
  private MachineSettingsAdapter.SettingsSwitchViewHolder target;

  public MachineSettingsAdapter$SettingsSwitchViewHolder_ViewBinding(
      MachineSettingsAdapter.SettingsSwitchViewHolder target, View view) {
    this.target = target;

    // Each lookup needs the id to exist in the row and the view to be a CustomTextView. If not, it
    // fails and names the quoted field.
    target.item_settings_switch_txt_value = Utils.findRequiredViewAsType(view, R.id.item_settings_switch_txt_value, "field 'item_settings_switch_txt_value'", CustomTextView.class);
    target.item_settings_switch_txt = Utils.findRequiredViewAsType(view, R.id.item_settings_switch_txt, "field 'item_settings_switch_txt'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    MachineSettingsAdapter.SettingsSwitchViewHolder target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_settings_switch_txt_value = null;
    target.item_settings_switch_txt = null;
  }
}
