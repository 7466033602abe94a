/*
 * Connects ConnectionDebugFragment's layout to its click handlers: the constructor looks up each
 * of thirteen required views in the source view, keeps a reference to it and attaches a
 * DebouncingOnClickListener that forwards the click to the matching fragment method. unbind
 * reverses this by detaching every listener and dropping the view and target references, so the
 * views stop holding on to the fragment. A binding can be unbound only once; a second call throws.
 */
package ch.zenrizo.joe.fragments.debug;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.zenrizo.joe.R;

public class ConnectionDebugFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the forwarded clicks; unbind sets it to null, and that null also marks
   * the binding as already cleared.
   */
  private ConnectionDebugFragment target;

  /**
   * Each View field keeps a bound button only so that unbind can remove its listener later.
   */
  private View startQueueView;

  private View increaseStepView;

  private View decreaseStepView;

  private View stopQueueView;

  private View startDecalcView;

  private View startCleanView;

  private View startMilkRinseView;

  private View startCoffeeRinseView;

  private View startMilkCleanView;

  private View setPinView;

  private View authorizeView;

  private View closeAllView;

  private View readProductStatisticsView;

  public ConnectionDebugFragment_ViewBinding(final ConnectionDebugFragment target, View source) {
    this.target = target;

    // Reused for every lookup. findRequiredView throws IllegalStateException quoting the given
    // method description when the id is absent from source, so the layout and these handlers must
    // stay in step.
    View view;
    view = Utils.findRequiredView(source, R.id.start_queue, "method 'onStartQueueClicked'");
    startQueueView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap sends one command instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartQueueClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.increase_step, "method 'onIncreaseStepClicked'");
    increaseStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIncreaseStepClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.decrease_step, "method 'onDecreaseStepClicked'");
    decreaseStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDecreaseStepClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_queue, "method 'onStopQueueClicked'");
    stopQueueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopQueueClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_decalc, "method 'onStartDecalcClicked'");
    startDecalcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartDecalcClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_clean, "method 'onStartCleanClicked'");
    startCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartCleanClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_milk_rinse, "method 'onStartMilkRinseClicked'");
    startMilkRinseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartMilkRinseClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_coffee_rinse, "method 'onStartCoffeeRinseClicked'");
    startCoffeeRinseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartCoffeeRinseClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_milk_clean, "method 'onStartMilkCleanClicked'");
    startMilkCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartMilkCleanClicked(v);
      }
    });
    // onSetPinClick and authorize take no View parameter, so the clicked view v is not passed on.
    view = Utils.findRequiredView(source, R.id.set_pin, "method 'onSetPinClick'");
    setPinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetPinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.authorize, "method 'authorize'");
    authorizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.authorize();
      }
    });
    view = Utils.findRequiredView(source, R.id.closeAll, "method 'onCloseAllClicked'");
    closeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseAllClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_product_statistics, "method 'onProductStatisticsReadClicked'");
    readProductStatisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProductStatisticsReadClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails fast instead of dereferencing view fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each listener is cleared before its view reference is dropped; the anonymous listeners
    // capture target, so clearing them stops the views from keeping the fragment reachable.
    startQueueView.setOnClickListener(null);
    startQueueView = null;
    increaseStepView.setOnClickListener(null);
    increaseStepView = null;
    decreaseStepView.setOnClickListener(null);
    decreaseStepView = null;
    stopQueueView.setOnClickListener(null);
    stopQueueView = null;
    startDecalcView.setOnClickListener(null);
    startDecalcView = null;
    startCleanView.setOnClickListener(null);
    startCleanView = null;
    startMilkRinseView.setOnClickListener(null);
    startMilkRinseView = null;
    startCoffeeRinseView.setOnClickListener(null);
    startCoffeeRinseView = null;
    startMilkCleanView.setOnClickListener(null);
    startMilkCleanView = null;
    setPinView.setOnClickListener(null);
    setPinView = null;
    authorizeView.setOnClickListener(null);
    authorizeView = null;
    closeAllView.setOnClickListener(null);
    closeAllView = null;
    readProductStatisticsView.setOnClickListener(null);
    readProductStatisticsView = null;
  }
}
