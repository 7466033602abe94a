/*
 * Shows a full-width dialog with a seek bar for a countdown length in seconds, backed by a
 * SliderPresenter. The presenter delivers a Slider through showSlider, which sets the bar to the
 * number of steps between min and max. The bar's progress is therefore a step index, converted to
 * a real value as index * step + min, both for the live label and for the value sent to save. z()
 * starts the presenter and h() stops it. A finished save reports to AppState through onSaveDone,
 * and an optional listener is told when the dialog is dismissed.
 */
package ch.zenrizo.joe.fragments.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.common.Translator;
import ch.zenrizo.joe.common.AppState;
import ch.zenrizo.joe.presenter.settings.SliderPresenter;
import ch.zenrizo.joe.presenter.settings.impl.SliderPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothConnectionManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseDialogFragment;
import ch.zenrizo.joe.model.Slider;
import ch.zenrizo.joe.views.CustomTextView;

public class CountDownDialogFragment extends BaseDialogFragment implements SliderPresenter.View {
    public static final String CLASS_NAME = CountDownDialogFragment.class.getName();

    @BindView(R.id.item_dialog_seekBar)
    AppCompatSeekBar item_dialog_seekBar;
    @BindView(R.id.item_dialog_txt_param_name)
    CustomTextView item_dialog_txt_param_name;
    @BindView(R.id.item_dialog_txt_param_value)
    CustomTextView item_dialog_txt_param_value;
    @BindView(R.id.item_dialog_txt_param_value_unit)
    CustomTextView item_dialog_txt_param_value_unit;

    private SliderPresenter presenter;
    private int pendingValue = 0;
    /**
     * Set only by showSlider. The progress listener and onSaveClicked read its step and min, so
     * they rely on showSlider having run first.
     */
    private Slider slider;
    private Translator translator = Translator.getInstance();
    /**
     * Optional. It is set from outside through setDismissListener and called after the base
     * dismissal handling.
     */
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_discret_slider;
    }

    @Override
    public void g() {
        super.g();
        Dialog dialog = getDialog();
        // Stretch the dialog to the full width
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // Created once per fragment object and kept when the view is rebuilt.
        if (presenter == null) {
            presenter = new SliderPresenterImpl(this, BluetoothConnectionManager.getInstance(),
                    BluetoothHelper.create(BluetoothConnectionManager.getInstance()));
        }

        // The title and unit come from fixed translation keys, not from the Slider.
        item_dialog_txt_param_name.setText(translator.translate("app.settings.countdown.title"));
        item_dialog_txt_param_value_unit.setText(translator.translate("app.settings.countdown.seconds"));

        item_dialog_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here, while showSlider sets the label for
                // programmatic changes itself. For example, min 5, step 5 and progress 3 show 20.
                if (fromUser) {
                    item_dialog_txt_param_value.setText(String.valueOf(progress * slider.getStep() + slider.getMin()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return view;
    }

    @Override
    public void z() {
        super.z();

        presenter.start();
    }

    @Override
    public void h() {
        super.h();
        presenter.stop();
    }

    @OnClick(R.id.item_dialog_bt_save)
    public void onSaveClicked(View view) {
        // Sends the real value, not the step index. For example, progress 4 with min 0 and step 10
        // saves 40.
        presenter.save(item_dialog_seekBar.getProgress() * slider.getStep() + slider.getMin());
        c();
    }

    @OnClick(R.id.item_dialog_bt_cancel)
    public void onCancelClicked(View view) {
        c();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Having no listener is the normal case, and the dialog then closes with no extra
        // callback.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onSaveDone() {
        AppState.getInstance().onSettingsSaved(e_());
    }

    /**
     * Returns the number of steps, used as the seek bar's max. For example, min 0, max 60 and step
     * 5 give 12, so progress runs from 0 to 12. Integer division drops a partial last step, so max
     * 62 still gives 12. A step of 0 throws ArithmeticException.
     */
    private int getStepCount(Slider slider) {
        return (slider.getMax() - slider.getMin()) / slider.getStep();
    }

    @Override
    public void showSlider(Slider slider) {
        this.slider = slider;

        item_dialog_seekBar.setMax(getStepCount(slider));
        // getPos is applied as a step index, the same unit as the progress.
        item_dialog_seekBar.setProgress(slider.getPos());

        // The label is computed here directly because the change listener ignores progress that
        // was not set by the user.
        item_dialog_txt_param_value.setText(String.valueOf(slider.getPos() * slider.getStep() + slider.getMin()));
    }
}
