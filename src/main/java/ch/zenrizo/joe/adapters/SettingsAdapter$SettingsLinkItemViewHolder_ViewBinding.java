/*
 * Binds the single text view of a settings link row into its holder field by resource id and
 * clears it on unbind. A second unbind throws because the target is already null.
 */
package ch.zenrizo.joe.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class SettingsAdapter$SettingsLinkItemViewHolder_ViewBinding implements Unbinder {
  private SettingsAdapter.SettingsLinkItemViewHolder target;

  public SettingsAdapter$SettingsLinkItemViewHolder_ViewBinding(SettingsAdapter.SettingsLinkItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the source view lacks this id or the view found is not a CustomTextView.
    target.item_settings_item_txt = Utils.findRequiredViewAsType(source, R.id.item_settings_item_txt, "field 'item_settings_item_txt'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    SettingsAdapter.SettingsLinkItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_settings_item_txt = null;
  }
}
