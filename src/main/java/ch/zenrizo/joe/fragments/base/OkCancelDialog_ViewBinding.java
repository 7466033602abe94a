/*
 * Connects OkCancelDialog to its layout. The two texts and two buttons are filled from source, and
 * each button also receives a listener that calls onOkClicked or onCancelClicked, dropping the
 * clicked View. a() nulls the dialog's fields and detaches both listeners, and it throws if called
 * a second time.
 */
package ch.zenrizo.joe.fragments.base;

import android.view.View;

import butterknife.Unbinder;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

public class OkCancelDialog_ViewBinding implements Unbinder {
  private OkCancelDialog target;

  private View viewOk;

  private View viewCancel;

  public OkCancelDialog_ViewBinding(final OkCancelDialog target, View source) {
    this.target = target;

    View view;
    target.dfs_txt_title = butterknife.a.b.a(source, R.id.dfs_txt_title, "field 'dfs_txt_title'", CustomTextView.class);
    target.dfs_txt_body = butterknife.a.b.a(source, R.id.dfs_txt_body, "field 'dfs_txt_body'", CustomTextView.class);
    // One view serves both as the button field, passed through butterknife.a.b.b with
    // CustomButtonView, and as the click source kept in viewOk for a().
    view = butterknife.a.b.a(source, R.id.dfs_btn_ok, "field 'dfs_btn_ok' and method 'onOkClicked'");
    target.dfs_btn_ok = butterknife.a.b.b(view, R.id.dfs_btn_ok, "field 'dfs_btn_ok'", CustomButtonView.class);
    viewOk = view;
    view.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a(View v) {
        target.onOkClicked();
      }
    });
    view = butterknife.a.b.a(source, R.id.dfs_btn_cancel, "field 'dfs_btn_cancel' and method 'onCancelClicked'");
    target.dfs_btn_cancel = butterknife.a.b.b(view, R.id.dfs_btn_cancel, "field 'dfs_btn_cancel'", CustomButtonView.class);
    viewCancel = view;
    view.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a(View v) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void a() {
    OkCancelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dfs_txt_title = null;
    target.dfs_txt_body = null;
    target.dfs_btn_ok = null;
    target.dfs_btn_cancel = null;

    // Listeners are removed through the kept views, since the dialog's button fields were already
    // nulled above.
    viewOk.setOnClickListener(null);
    viewOk = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
