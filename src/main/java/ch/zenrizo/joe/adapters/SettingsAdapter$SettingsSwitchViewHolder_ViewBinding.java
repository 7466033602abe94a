/*
 * Fills a settings switch row's holder with its checkbox image and its label, each found by
 * resource id in the source view and checked against the expected type, and nulls both on unbind.
 * Unbinding twice throws, since the first call drops the target reference.
 */
package ch.zenrizo.joe.adapters;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class SettingsAdapter$SettingsSwitchViewHolder_ViewBinding implements Unbinder {
  private SettingsAdapter.SettingsSwitchViewHolder target;

  public SettingsAdapter$SettingsSwitchViewHolder_ViewBinding(SettingsAdapter.SettingsSwitchViewHolder target,
      View source) {
    this.target = target;

    target.item_settings_switch_img = Utils.findRequiredViewAsType(source, R.id.item_settings_switch_img, "field 'item_settings_switch_img'", AppCompatImageView.class);
    target.item_settings_switch_txt = Utils.findRequiredViewAsType(source, R.id.item_settings_switch_txt, "field 'item_settings_switch_txt'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    SettingsAdapter.SettingsSwitchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind fails at the null check.
    this.target = null;

    target.item_settings_switch_img = null;
    target.item_settings_switch_txt = null;
  }
}
