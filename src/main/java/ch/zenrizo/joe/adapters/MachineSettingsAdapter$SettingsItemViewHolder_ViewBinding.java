/*
 * Binds the single CustomTextView of a plain settings row to SettingsItemViewHolder's field, and
 * clears that field again on unbind.
 */
package ch.zenrizo.joe.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class MachineSettingsAdapter$SettingsItemViewHolder_ViewBinding implements Unbinder {
  private MachineSettingsAdapter.SettingsItemViewHolder target;

  public MachineSettingsAdapter$SettingsItemViewHolder_ViewBinding(
      MachineSettingsAdapter.SettingsItemViewHolder target, View view) {
    this.target = target;

    // Looks the view up by id inside the row and casts it to CustomTextView. The quoted field name
    // goes into the error raised if the view is missing or of another type.
    target.item_settings_item_txt = Utils.findRequiredViewAsType(view, R.id.item_settings_item_txt, "field 'item_settings_item_txt'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    MachineSettingsAdapter.SettingsItemViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_settings_item_txt = null;
  }
}
