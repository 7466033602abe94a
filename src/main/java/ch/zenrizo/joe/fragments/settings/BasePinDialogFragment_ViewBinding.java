/*
 * Connects BasePinDialogFragment to the PIN dialog layout. It assigns the PIN field, the title and
 * the cancel and save buttons, and installs debouncing click listeners that forward to
 * onCancelClicked, onSaveClicked, onDeleteClicked and, for all ten digit buttons, onNumberClicked.
 * Each clickable view is kept in its own field so that unbind can remove its listener. unbind
 * clears the fragment's view fields and then each listener, and throws if it is called again.
 */
package ch.zenrizo.joe.fragments.settings;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.views.CustomButtonView;
import ch.zenrizo.joe.views.CustomTextView;

public class BasePinDialogFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value marks the binding as cleared.
   */
  private BasePinDialogFragment target;

  /**
   * Each of these fields keeps a clickable view so unbind can detach its listener. The digit
   * fields map one to one onto dep_btn_0 through dep_btn_9.
   */
  private View cancelView;

  private View saveView;

  private View deleteView;

  private View digit0View;

  private View digit1View;

  private View digit2View;

  private View digit3View;

  private View digit4View;

  private View digit5View;

  private View digit6View;

  private View digit7View;

  private View digit8View;

  private View digit9View;

  public BasePinDialogFragment_ViewBinding(final BasePinDialogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the quoted field or method, if a required id is missing from the
    // layout. Any layout change must therefore keep these ids.
    target.dep_edt_pin = Utils.findRequiredViewAsType(source, R.id.dep_edt_pin, "field 'dep_edt_pin'", AppCompatEditText.class);
    target.dep_txt_title = Utils.findRequiredViewAsType(source, R.id.dep_txt_title, "field 'dep_txt_title'", CustomTextView.class);
    // Cancel is both stored on the fragment and wired for clicks. The view is found once and then
    // cast to CustomButtonView for the field.
    view = Utils.findRequiredView(source, R.id.dep_btn_cancel, "field 'dep_btn_cancel' and method 'onCancelClicked'");
    target.dep_btn_cancel = Utils.castView(view, R.id.dep_btn_cancel, "field 'dep_btn_cancel'", CustomButtonView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores further clicks until a posted reset has run on the main
    // thread, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClicked(v);
      }
    });
    // Save is handled the same way as cancel: it is stored on the fragment and its clicks go to
    // onSaveClicked.
    view = Utils.findRequiredView(source, R.id.dep_btn_save, "field 'dep_btn_save' and method 'onSaveClicked'");
    target.dep_btn_save = Utils.castView(view, R.id.dep_btn_save, "field 'dep_btn_save'", CustomButtonView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked(v);
      }
    });
    // The delete image is only clicked, never stored on the fragment, so unbind has no fragment
    // field to clear for it.
    view = Utils.findRequiredView(source, R.id.dep_img_delete, "method 'onDeleteClicked'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked(v);
      }
    });
    // All ten digit buttons call the same onNumberClicked, which reads the digit from the clicked
    // button's text.
    view = Utils.findRequiredView(source, R.id.dep_btn_0, "method 'onNumberClicked'");
    digit0View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dep_btn_1, "method 'onNumberClicked'");
    digit1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dep_btn_2, "method 'onNumberClicked'");
    digit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dep_btn_3, "method 'onNumberClicked'");
    digit3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dep_btn_4, "method 'onNumberClicked'");
    digit4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dep_btn_5, "method 'onNumberClicked'");
    digit5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dep_btn_6, "method 'onNumberClicked'");
    digit6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dep_btn_7, "method 'onNumberClicked'");
    digit7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dep_btn_8, "method 'onNumberClicked'");
    digit8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dep_btn_9, "method 'onNumberClicked'");
    digit9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNumberClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target before the cleanup means a second call fails at the check above instead of
    // repeating the cleanup.
    BasePinDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are cleared first, so after unbind the fragment holds no
    // references into the old view hierarchy.
    target.dep_edt_pin = null;
    target.dep_txt_title = null;
    target.dep_btn_cancel = null;
    target.dep_btn_save = null;

    // Removing each listener drops the reference to the fragment that the listener captured.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    // The digit listeners are removed in the same 0 to 9 order in which they were added.
    digit0View.setOnClickListener(null);
    digit0View = null;
    digit1View.setOnClickListener(null);
    digit1View = null;
    digit2View.setOnClickListener(null);
    digit2View = null;
    digit3View.setOnClickListener(null);
    digit3View = null;
    digit4View.setOnClickListener(null);
    digit4View = null;
    digit5View.setOnClickListener(null);
    digit5View = null;
    digit6View.setOnClickListener(null);
    digit6View = null;
    digit7View.setOnClickListener(null);
    digit7View = null;
    digit8View.setOnClickListener(null);
    digit8View = null;
    digit9View.setOnClickListener(null);
    digit9View = null;
  }
}
