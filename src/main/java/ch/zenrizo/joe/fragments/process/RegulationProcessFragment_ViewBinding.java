/*
 * Links RegulationProcessFragment's three bound view fields to views of an inflated layout, and
 * clears them again in unbind. unbind may run only once per binding object.
 */
package ch.zenrizo.joe.fragments.process;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class RegulationProcessFragment_ViewBinding implements Unbinder {
  private RegulationProcessFragment target;

  public RegulationProcessFragment_ViewBinding(RegulationProcessFragment target, View source) {
    this.target = target;

    // Each field is assigned the result of Utils.a for its id, a label naming the field, and the
    // expected view class.
    target.rf_txt_title = Utils.a(source, R.id.rf_txt_title, "field 'rf_txt_title'", CustomTextView.class);
    target.rf_txt_text = Utils.a(source, R.id.rf_txt_text, "field 'rf_txt_text'", CustomTextView.class);
    target.rf_img = Utils.a(source, R.id.rf_img, "field 'rf_img'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    RegulationProcessFragment target = this.target;
    // A repeated unbind throws IllegalStateException because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rf_txt_title = null;
    target.rf_txt_text = null;
    target.rf_img = null;
  }
}
