/*
 * Connects a StatisticsAdapter.ValueViewHolder to its row layout. The constructor looks up the
 * name text, the value text and the progress bar by id and stores them in the holder's fields, and
 * unbind clears them again. ButterKnife.bind in the holder's constructor creates this binding.
 */
package ch.zenrizo.joe.adapters;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class StatisticsAdapter$ValueViewHolder_ViewBinding implements Unbinder {
  private StatisticsAdapter.ValueViewHolder viewHolder;

  public StatisticsAdapter$ValueViewHolder_ViewBinding(StatisticsAdapter.ValueViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    viewHolder.item_txt_name = Utils.findRequiredViewAsType(view, R.id.item_txt_name, "field 'item_txt_name'", CustomTextView.class);
    viewHolder.item_txt_value = Utils.findRequiredViewAsType(view, R.id.item_txt_value, "field 'item_txt_value'", CustomTextView.class);
    viewHolder.item_progress = Utils.findRequiredViewAsType(view, R.id.item_progress, "field 'item_progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    StatisticsAdapter.ValueViewHolder viewHolder = this.viewHolder;
    // A second unbind call fails here, because the first one set viewHolder to null.
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    viewHolder.item_txt_name = null;
    viewHolder.item_txt_value = null;
    viewHolder.item_progress = null;
  }
}
