/*
 * Butter Knife binding that fills LoadingIndicatorActivity's loading image from the layout and
 * sets it back to null on unbind.
 */
package ch.zenrizo.joe.activities;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class LoadingIndicatorActivity_ViewBinding implements Unbinder {
  private LoadingIndicatorActivity activity;

  public LoadingIndicatorActivity_ViewBinding(LoadingIndicatorActivity target, View source) {
    activity = target;
    
    target.lif_img_loading = Utils.findRequiredViewAsType(source, R.id.lif_img_loading, "field 'lif_img_loading'",
      AppCompatImageView.class);
  }

    @Override
    public void unbind() {
    LoadingIndicatorActivity activity = this.activity;
    // The activity reference is cleared on the first unbind, so a second call throws instead of
    // clearing fields twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.lif_img_loading = null;

  }
}
