/*
 * Binds BasicStatisticFragment's list, refresh layout and two text views, and wires the back,
 * diagram and send buttons to their click handlers. unbind() nulls the fragment fields and
 * detaches the three listeners, and it may run only once.
 */
package ch.zenrizo.joe.fragments.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

public class BasicStatisticFragment_ViewBinding implements Unbinder {
  private BasicStatisticFragment target;

  private View diagramView;

  private View sendView;

  private View backView;

  public BasicStatisticFragment_ViewBinding(final BasicStatisticFragment target, View source) {
    this.target = target;

    View view;
    target.bs_rv_stats = Utils.findRequiredViewAsType(source, R.id.bs_rv_stats, "field 'bs_rv_stats'", RecyclerView.class);
    target.bs_txt_date = Utils.findRequiredViewAsType(source, R.id.bs_txt_date, "field 'bs_txt_date'", CustomTextView.class);
    target.bs_sr = Utils.findRequiredViewAsType(source, R.id.bs_sr, "field 'bs_sr'", SwipeRefreshLayout.class);
    target.bs_txt_title = Utils.findRequiredViewAsType(source, R.id.bs_txt_title, "field 'bs_txt_title'", CustomTextView.class);
    // The three buttons are not fields on the fragment; each is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.bs_imb_back, "method 'onHomeClicked'");
    backView = view;
    // The debouncing listener forwards the back click to onHomeClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bs_bt_diagram, "method 'onDiagramClicked'");
    diagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiagramClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bs_bt_send, "method 'onSendClicked'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BasicStatisticFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bs_rv_stats = null;
    target.bs_txt_date = null;
    target.bs_sr = null;
    target.bs_txt_title = null;

    // Listeners are removed before the references are dropped, so a click after unbinding cannot
    // reach the fragment.
    backView.setOnClickListener(null);
    backView = null;
    diagramView.setOnClickListener(null);
    diagramView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
