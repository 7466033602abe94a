/*
 * Connects BasicStatisticsProductDiagramCounterFragment to its layout. The constructor fills the
 * fragment's seven view fields from source and hooks the diagram, back and send buttons to the
 * fragment's click handlers. The three clickable views are kept so that a() can detach their
 * listeners. a() also nulls the fragment's fields so the views are no longer referenced after
 * unbinding.
 */
package ch.zenrizo.joe.fragments.base;

import android.view.View;

import butterknife.Unbinder;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomTextView;

import lecho.lib.hellocharts.view.PieChartView;

public class BasicStatisticsProductDiagramCounterFragment_ViewBinding implements Unbinder {
  private BasicStatisticsProductDiagramCounterFragment target;

  /**
   * Kept only so a() can remove the listeners set in the constructor.
   */
  private View viewDiagram;

  private View viewBack;

  private View viewSend;

  public BasicStatisticsProductDiagramCounterFragment_ViewBinding(
      final BasicStatisticsProductDiagramCounterFragment target, View source) {
    this.target = target;

    View view;
    target.bs_txt_date = butterknife.a.b.a(source, R.id.bs_txt_date, "field 'bs_txt_date'", CustomTextView.class);
    target.bs_pc = butterknife.a.b.a(source, R.id.bs_pc, "field 'bs_pc'", PieChartView.class);
    target.bs_txt_title = butterknife.a.b.a(source, R.id.bs_txt_title, "field 'bs_txt_title'", CustomTextView.class);
    target.bs_txt_pie_val_0 = butterknife.a.b.a(source, R.id.bs_txt_pie_val_0, "field 'bs_txt_pie_val_0'", CustomTextView.class);
    target.bs_txt_pie_val_1 = butterknife.a.b.a(source, R.id.bs_txt_pie_val_1, "field 'bs_txt_pie_val_1'", CustomTextView.class);
    target.bs_txt_pie_val_2 = butterknife.a.b.a(source, R.id.bs_txt_pie_val_2, "field 'bs_txt_pie_val_2'", CustomTextView.class);
    target.bs_txt_pie_val_3 = butterknife.a.b.a(source, R.id.bs_txt_pie_val_3, "field 'bs_txt_pie_val_3'", CustomTextView.class);
    // These buttons get no field on the fragment. The view is used only to attach a listener whose
    // a(View) forwards the click to onDiagramClicked, and likewise for back and send below.
    view = butterknife.a.b.a(source, R.id.bs_bt_diagram, "method 'onDiagramClicked'");
    viewDiagram = view;
    view.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a(View v) {
        target.onDiagramClicked(v);
      }
    });
    view = butterknife.a.b.a(source, R.id.bs_imb_back, "method 'onBackClicked'");
    viewBack = view;
    view.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a(View v) {
        target.onBackClicked(v);
      }
    });
    view = butterknife.a.b.a(source, R.id.bs_bt_send, "method 'onSendClicked'");
    viewSend = view;
    view.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a(View v) {
        target.onSendClicked(v);
      }
    });
  }

  @Override
  public void a() {
    BasicStatisticsProductDiagramCounterFragment target = this.target;
    // A second call throws, because the first call sets target to null. The check runs before
    // anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bs_txt_date = null;
    target.bs_pc = null;
    target.bs_txt_title = null;
    target.bs_txt_pie_val_0 = null;
    target.bs_txt_pie_val_1 = null;
    target.bs_txt_pie_val_2 = null;
    target.bs_txt_pie_val_3 = null;

    viewDiagram.setOnClickListener(null);
    viewDiagram = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
