/*
 * Shows a maintenance alert pushed by its presenter: createView builds the presenter and button
 * adapter once, then sizes and styles the button list for the current orientation. showAlert fills
 * title, text, image, progress and switch label from a MaintenanceAlert and builds up to three
 * buttons. The home button sends the switch state back to the presenter, and the presenter can
 * query the switch, open a link or get the application context. The layout manager created in
 * createView is reused by showAlert, so createView must run before any alert is shown.
 */
package ch.zenrizo.joe.fragments.alert;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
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
import ch.zenrizo.joe.adapters.ButtonAdapter;
import ch.zenrizo.joe.adapters.custom.GridLayoutManagerCustom;
import ch.zenrizo.joe.mvp.presenter.MaintenancePresenter;
import ch.zenrizo.joe.mvp.presenter.impl.MaintenanceAlertPresenter;
import ch.zenrizo.joe.bluetooth.connection.BluetoothConnection;
import ch.zenrizo.joe.bluetooth.machine.MachineHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.MaintenanceAlert;
import ch.zenrizo.joe.model.menu.ButtonMenuItem;
import ch.zenrizo.joe.text.ImageResolver;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares the alert layout with the Incasso alert but keeps the buttons, the home button and the
 * switch visible.
 */
public class MaintenanceAlertFragment extends BaseFragment implements MaintenancePresenter.MaintenanceAlertView
{


    public static final String TAG = MaintenanceAlertFragment.class.getName();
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
    @BindView(R.id.av_imb_home)
    AppCompatImageButton av_imb_home;
    @BindView(R.id.av_switch_container)
    LinearLayout av_switch_container;
    @BindView(R.id.av_switch)
    SwitchCompat av_switch;
    @BindView(R.id.av_cl_header)
    ConstraintLayout av_cl_header;
    @BindView(R.id.av_ll_background)
    LinearLayoutCompat av_ll_background;
    private Translator translator;
    /**
     * Created anew on every createView for the current orientation. showAlert changes its span
     * count in portrait.
     */
    private GridLayoutManager layoutManager;
    /**
     * Created only together with the presenter, so it keeps its items across view recreation.
     */
    private ButtonAdapter buttonAdapter;

    public MaintenanceAlertFragment()
    {
        translator = Translator.getInstance();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.createView(inflater, container, savedInstanceState);
        // The presenter and adapter are created together, so a fragment that already has a
        // presenter reuses the adapter from the same branch.
        if (presenter == null)
        {
            presenter = new MaintenanceAlertPresenter(BluetoothConnection.getInstance(), this, MachineHelper.from
                    (BluetoothConnection.getInstance()));
            buttonAdapter =
                    new ButtonAdapter(getContext(), (MaintenancePresenter) presenter, 1, 3, 0.f, 4f);

        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Only the height is used, in the portrait branch. On a display 1920 pixels tall the
        // button list gets 1920 / 4 = 480 pixels.
        int height = size.y;
        int width = size.x;
        // In portrait the buttons sit side by side in a grid that starts with three columns.
        // showAlert later sets the column count to the real number of buttons.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                    LinearLayoutManager.HORIZONTAL);
            dividerItemDecoration.setDrawable(getContext().getDrawable(R.drawable.item_button_divider));
            av_rv_buttons.addItemDecoration(dividerItemDecoration);
            layoutManager = new GridLayoutManagerCustom(getContext(), 3);
            // Button row takes a quarter of the screen height in portrait
            av_rv_buttons.getLayoutParams().height = height / 4;
        }
        else
        {
            // In landscape the buttons stack in a single column with vertical dividers, and the
            // list keeps its layout-defined height.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                    LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(getContext().getDrawable(R.drawable.item_button_divider));
            av_rv_buttons.addItemDecoration(dividerItemDecoration);
            layoutManager = new GridLayoutManagerCustom(getContext(), 1);
        }

        av_rv_buttons.setLayoutManager(layoutManager);
        av_rv_buttons.setAdapter(buttonAdapter);
        // Unlike the Incasso alert, this alert offers the switch, whose state is reported on the
        // home click and through isSwitchChecked.
        av_switch_container.setVisibility(View.VISIBLE);
        // Header, background and switch all use the same blue color so the maintenance alert has
        // one uniform theme.
        av_pb.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_red));
        av_cl_header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
        av_ll_background.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
        av_switch.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
        return view;

    }


    @Override
    public void pauseAlert()
    {
        super.pauseAlert();
        presenter.pause();
    }

    /**
     * Butter Knife calls this through the listener set up in the binding class. Only the switch
     * state is passed on, and the presenter decides what to do next.
     */
    @OnClick(R.id.av_imb_home)
    public void onBackClicked(View v)
    {
        ((MaintenancePresenter) presenter).onBackClicked(av_switch.isChecked());
    }

    @Override
    public void dismissAlert()
    {
        if (r() != null)
            r().b();
    }

    @Override
    public void resumeAlert()
    {
        super.resumeAlert();
        presenter.resume();
    }

    @Override
    public void showAlert(MaintenanceAlert maintenanceAlert)
    {
        // Every text field is passed through the translator, so the alert carries translation keys
        // rather than display text.
        av_txt_title.setText(translator.translate(maintenanceAlert.getTitle()));
        av_txt_text.setText(translator.translate(maintenanceAlert.getMessage()));
        av_switch.setText(translator.translate(maintenanceAlert.getDismissText()));
        av_img_image.setImageResource(ImageResolver.getImageResource(maintenanceAlert.getPicture(), getContext()));
        av_pb.setProgress(maintenanceAlert.getCurrentProgress());
        av_txt_subtitle.setText(translator.translate(maintenanceAlert.getSubtitle()));

        List<ButtonMenuItem> buttons = new ArrayList<>();
        // Buttons are added in a fixed order (process, shop, cancel), each only when its key is
        // non-null and non-empty. The internal link ids 0, 1 and 2 identify the button whatever
        // its position. For example, an alert with only a shop key yields one button, with id 1.
        if (maintenanceAlert.getProcessButton() != null && !maintenanceAlert.getProcessButton().isEmpty())
        {
            ButtonMenuItem processButton = new ButtonMenuItem();
            processButton.setBackgroundColorId(ContextCompat.getColor(getContext(), R.color.blue));
            processButton.setName(translator.translate(maintenanceAlert.getProcessButton()));
            processButton.setInternalLinkId(0);
            buttons.add(processButton);
        }
        if (maintenanceAlert.getShopButton() != null && !maintenanceAlert.getShopButton().isEmpty())
        {
            ButtonMenuItem shopButton = new ButtonMenuItem();
            shopButton.setName(translator.translate(maintenanceAlert.getShopButton()));
            shopButton.setBackgroundColorId(ContextCompat.getColor(getContext(), R.color.blue));
            shopButton.setInternalLinkId(1);
            buttons.add(shopButton);
        }
        if (maintenanceAlert.getCancelButton() != null && !maintenanceAlert.getCancelButton().isEmpty())
        {
            ButtonMenuItem cancelButton = new ButtonMenuItem();
            cancelButton.setBackgroundColorId(ContextCompat.getColor(getContext(), R.color.blue));
            cancelButton.setName(translator.translate(maintenanceAlert.getCancelButton()));
            cancelButton.setInternalLinkId(2);
            buttons.add(cancelButton);
        }
        // With no buttons the list is hidden entirely rather than left as an empty strip.
        if (buttons.size() == 0)
        {
            av_rv_buttons.setVisibility(View.GONE);
        }
        else
        {
            av_rv_buttons.setVisibility(View.VISIBLE);
        }
        // The adapter grid is one row with one cell per button, so three buttons give 1 x 3.
        buttonAdapter.setGridSize(1, buttons.size());
        buttonAdapter.setItems(buttons);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // GridLayoutManager rejects span counts below 1, so zero buttons still give 1. Three
            // buttons give three equal columns. In landscape the single column from createView is
            // kept.
            layoutManager.setSpanCount(Math.max(1, buttons.size()));
        }
    }

    @Override
    public void openLink(String link)
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://" + link));
        startActivity(i);
    }

    @Override
    public Context getHostContext()
    {
        // Returns the application context rather than the activity, so a presenter holding it does
        // not keep the activity alive. It still requires the fragment to be attached, since
        // getActivity is dereferenced.
        return getActivity().getApplicationContext();

    }

    @Override
    public boolean isSwitchChecked()
    {
        // Reads the live switch, so it requires the view to be bound.
        return av_switch.isChecked();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_alert_view;
    }


}
