/*
 * Shows a single alert picked by the integer id under "DATA", which is read from saved state or
 * else from the fragment arguments. onCreateView builds the presenter and button adapter once,
 * then lays out the button grid by orientation. onResume asks the presenter to load the alert, and
 * the presenter calls back showAlert to fill title, text, image, progress and buttons, or openLink
 * and onCloseRequested for navigation. onStop stops the presenter, so loading and stopping pair
 * with the visible lifetime of the fragment.
 */
package ch.zenrizo.joe.fragments.alert;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.utils.Translator;
import ch.zenrizo.joe.utils.ImageResolver;
import ch.zenrizo.joe.adapters.ButtonAdapter;
import ch.zenrizo.joe.adapters.custom.GridLayoutManagerCustom;
import ch.zenrizo.joe.mvp.alert.AlertContract;
import ch.zenrizo.joe.mvp.alert.presenter.AlertPresenter;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.Alert;
import ch.zenrizo.joe.model.menu.ButtonMenuItem;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class AlertFragment extends BaseFragment implements AlertContract.AlertView {
    public static final String TAG = "ch.zenrizo.joe.fragments.alert.AlertFragment";

    @BindView(R.id.av_txt_text)
    CustomTextView av_txt_text;
    @BindView(R.id.av_img_image)
    AppCompatImageView av_img_image;
    @BindView(R.id.av_pb)
    ProgressBar av_pb;
    @BindView(R.id.av_rv_buttons)
    RecyclerView av_rv_buttons;
    @BindView(R.id.av_txt_title)
    CustomTextView av_txt_title;
    @BindView(R.id.av_txt_subtitle)
    CustomTextView av_txt_subtitle;
    @BindView(R.id.av_switch_container)
    LinearLayout av_switch_container;
    @BindView(R.id.av_switch)
    SwitchCompat av_switch;

    private ButtonAdapter buttonAdapter;
    private GridLayoutManager gridLayoutManager;

    private Translator translator = Translator.getInstance();
    /**
     * Id of the alert to show; it is saved in onSaveInstanceState so a recreated fragment reloads
     * the same alert.
     */
    private int dataValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);


        // Presenter and adapter are built only on first creation, so a retained presenter and its
        // adapter survive view recreation; the adapter talks to the same presenter.
        if (presenter == null) {
            // Create the presenter
            presenter = new AlertPresenter(BluetoothManager.getInstance(), this, BluetoothHelper.create(BluetoothManager.getInstance()));
            buttonAdapter = new ButtonAdapter(getContext(), (AlertContract) presenter, 1, 3, 0.0f, 4.0f);
        }

        // Saved state wins over arguments; without saved state the fragment needs arguments, as
        // getArguments() returns null when none were set, and a missing "DATA" key yields 0.
        if (savedInstanceState != null) {
            dataValue = savedInstanceState.getInt("DATA");
        } else {
            dataValue = getArguments().getInt("DATA");
        }

        // Get device screen width and height
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        int width = size.x;

        // Layout depends on the screen orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Add dividers to grid
            DividerItemDecoration divider = new DividerItemDecoration(getContext(), 0);
            divider.setDrawable(getContext().getDrawable(R.drawable.item_button_divider));
            av_rv_buttons.addItemDecoration(divider);
            gridLayoutManager = new GridLayoutManagerCustom(getContext(), 3);

            // Set the new height with screen height / 4
            av_rv_buttons.getLayoutParams().height = height / 4;
        } else {
            // Add dividers to grid
            DividerItemDecoration divider = new DividerItemDecoration(getContext(), 1);
            divider.setDrawable(getContext().getDrawable(R.drawable.item_button_divider));
            av_rv_buttons.addItemDecoration(divider);

            gridLayoutManager = new GridLayoutManagerCustom(getContext(), 1);
        }

        // Set the layout manager to the recyclerview
        av_rv_buttons.setLayoutManager(gridLayoutManager);
        av_rv_buttons.setAdapter(buttonAdapter);

        // The switch row is part of the shared layout but is never used by this screen.
        av_switch_container.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        // Reloading on every resume refreshes the alert after returning from another screen or
        // app.
        super.onResume();

        // Load the alert
        ((AlertContract) presenter).loadAlert(dataValue);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_alert_view;
    }

    @OnClick(R.id.av_imb_home)
    public void onBackClicked(View backButton) {
        ((AlertContract) presenter).onBackClicked();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The id is written before calling super so it is part of the bundle the framework saves.
        outState.putInt("DATA", dataValue);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCloseRequested() {
        if (getListener() != null) {
            getListener().close();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the presenter started by loadAlert in onResume, so it does no work while the
        // fragment is hidden.
        presenter.stop();
    }

    @Override
    public void showAlert(Alert alert) {
        // Set translations
        av_txt_title.setText(translator.translate(alert.getTitle()));
        av_txt_text.setText(translator.translate(alert.getMessage()));
        av_img_image.setImageResource(ImageResolver.getDrawableId(alert.getPicture(), getContext()));

        // An "ip" alert shows a full progress bar and no subtitle; every other type hides the bar
        // and repeats the translated title as subtitle.
        if (alert.getType() == Alert.AlertType.ip) {
            av_pb.setProgress(100);
            av_txt_subtitle.setVisibility(View.GONE);
        } else {
            av_pb.setVisibility(View.GONE);
            av_txt_subtitle.setText(translator.translate(alert.getTitle()));
        }

        // Change text & visibility of the action buttons
        List<ButtonMenuItem> buttonList = new ArrayList<>();

        if (alert.getProcessButton() != null && !alert.getProcessButton().isEmpty()) {
            ButtonMenuItem buttonMenuItem = new ButtonMenuItem();
            buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(getContext(), R.color.red));
            buttonMenuItem.setName(translator.translate(alert.getProcessButton()));
            buttonMenuItem.setInternalLinkId(0);
            buttonList.add(buttonMenuItem);
        }
        if (alert.getShopButton() != null && !alert.getShopButton().isEmpty()) {
            ButtonMenuItem buttonMenuItem = new ButtonMenuItem();
            buttonMenuItem.setName(translator.translate(alert.getShopButton()));
            buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(getContext(), R.color.red));
            buttonMenuItem.setInternalLinkId(1);
            buttonList.add(buttonMenuItem);
        }
        if (alert.getCancelButton() != null && !alert.getCancelButton().isEmpty()) {
            ButtonMenuItem buttonMenuItem = new ButtonMenuItem();
            buttonMenuItem.setBackgroundColorId(ContextCompat.getColor(getContext(), R.color.red));
            buttonMenuItem.setName(translator.translate(alert.getCancelButton()));
            buttonMenuItem.setInternalLinkId(2);
            buttonList.add(buttonMenuItem);
        }

        // An "info" alert never shows buttons even when labels exist; the adapter still receives
        // the list either way.
        if(buttonList.size() != 0 && alert.getType() != Alert.AlertType.info) {
            av_rv_buttons.setVisibility(View.VISIBLE);
        } else {
            av_rv_buttons.setVisibility(View.GONE);
        }

        buttonAdapter.setItems(buttonList);
    }

    @Override
    public void openLink(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://" + url));
        startActivity(i);
    }
}
