/*
 * Drives the main process screen for a ProcessPresenter. On view creation it builds the presenter
 * and a ButtonAdapter bound to it, paints the header blue, and lays out the button list from the
 * screen size and orientation. The presenter calls showProcess once per process to set the static
 * content and the PDF/video buttons. It then calls showState repeatedly to update the subtitle,
 * message, picture and timed progress. An image tap can forward acceptance back to the presenter.
 * The presenter starts in onStart and stops in onStop.
 */
package ch.zenrizo.joe.fragments.process;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.adapters.ButtonAdapter;
import ch.zenrizo.joe.adapters.custom.GridLayoutManagerCustom;
import ch.zenrizo.joe.mvp.process.ProcessContract;
import ch.zenrizo.joe.mvp.process.presenter.ProcessPresenter;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.model.Process;
import ch.zenrizo.joe.model.StateArgument;
import ch.zenrizo.joe.model.menu.ButtonMenuItem;
import ch.zenrizo.joe.text.ImageResolver;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class ProcessFragment extends BaseFragment implements ProcessContract.ProcessView {

    public static final String TAG = ProcessFragment.class.getName();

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
    @BindView(R.id.av_cl_header)
    ConstraintLayout av_cl_header;
    @BindView(R.id.av_ll_background)
    LinearLayoutCompat av_ll_background;
    @BindView(R.id.av_img_error)
    AppCompatImageView av_img_error;
    @BindView(R.id.av_imb_home)
    AppCompatImageButton av_imb_home;
    @BindView(R.id.av_switch_container)
    LinearLayout av_switch_container;


    private Translator localizer = Translator.getInstance();
    private ButtonAdapter buttonAdapter;
    /**
     * Chosen in onCreateView according to orientation and reused for the button list.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Display size in pixels, read in onCreateView; only the height is used, to size the button
     * list in portrait.
     */
    int displayHeight;
    int displayWidth;

    public ProcessFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (presenter == null) {
            // presenter is inherited from BaseFragment; it and the adapter are created together,
            // so both exist once this branch has run.
            presenter = new ProcessPresenter(this, BluetoothManager.getInstance(), BluetoothHelper.create(BluetoothManager.getInstance()));
            // The adapter receives the presenter cast to ProcessContract, which is how button
            // presses on the list reach the presenter.
            buttonAdapter = new ButtonAdapter(getContext(), (ProcessContract)presenter,1,2,0.0F,4.0F);
        }

        // Both header and background are set to the blue colour resource, which the PDF and video
        // buttons also use.
        av_cl_header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
        av_ll_background.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
        // The error image and, below, the home button and switch container of the shared alert
        // layout are never used on this screen.
        av_img_error.setVisibility(View.GONE);

        av_rv_buttons.setAdapter(buttonAdapter);

        av_imb_home.setVisibility(View.GONE);
        av_switch_container.setVisibility(View.GONE);
        // getSize fills the Point with the display's width in x and height in y.
        Display dim = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        dim.getSize(size);
        displayHeight = size.y;
        displayWidth = size.x;

        // Portrait uses a horizontal divider, a two-column grid and a list height of a quarter of
        // the display, e.g. a 1920 px tall display gives 480 px. Landscape uses a vertical divider
        // and one column, and keeps the layout's own height.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL);
            dividerItemDecoration.setDrawable(getContext().getDrawable(R.drawable.item_button_divider));

            // The decoration is added to the newly inflated list, so each created view gets
            // exactly one divider.
            av_rv_buttons.addItemDecoration(dividerItemDecoration);

            layoutManager = new GridLayoutManagerCustom(getContext(), 2);
            av_rv_buttons.getLayoutParams().height = displayHeight/4;
        } else {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getContext().getDrawable(R.drawable.item_button_divider));

            av_rv_buttons.addItemDecoration(dividerItemDecoration);

            layoutManager = new GridLayoutManagerCustom(getContext(), 1);
        }

        av_rv_buttons.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onBackPressed() {
        if (getBackListener() != null) getBackListener().onBack();
    }

    /**
     * The process title fills both title and subtitle; the subtitle is later replaced by each
     * state's title in showState.
     */
    @Override
    public void showProcess(Process process) {
        av_txt_title.setText(localizer.translate(process.getTitle()));
        av_txt_subtitle.setText(localizer.translate(process.getTitle()));
        av_img_image.setImageResource(ImageResolver.resolve(process.getPicture(), getContext()));

        // Rebuilt on every call: with both a PDF text and a video URL there are two buttons, PDF
        // first; with neither the list is empty.
        List<ButtonMenuItem> items = new ArrayList<>();

        // A null or empty PDF text means no PDF button at all.
        if (process.getPdfText() != null && !process.getPdfText().isEmpty()) {
            ButtonMenuItem pdf = new ButtonMenuItem();
            pdf.setDrawable(R.drawable.pdf);
            pdf.setBackgroundColorId(ContextCompat.getColor(getContext(), R.color.blue));
            pdf.setName(localizer.translate(process.getPdfText()));
            // The internal link id is 0 for the PDF button and 1 for the video button.
            pdf.setInternalLinkId(0);

            items.add(pdf);
        }

        // The video button depends on the URL being present, while its label comes from the video
        // text.
        if (process.getVideoURL() != null && !process.getVideoURL().isEmpty()) {
            ButtonMenuItem video = new ButtonMenuItem();
            video.setDrawable(R.drawable.video);
            video.setName(localizer.translate(process.getVideoText()));
            video.setBackgroundColorId(ContextCompat.getColor(getContext(), R.color.blue));
            video.setInternalLinkId(1);

            items.add(video);
        }

        if (process.isProgress()) {
            av_pb.setVisibility(View.VISIBLE);
            // Progress restarts at 0 for a new process; showState later sets its max and value.
            av_pb.setProgress(0);
        } else {
            av_pb.setVisibility(View.GONE);
        }

        // An empty item list hides the button list, but setItems still runs so buttons from a
        // previous process are replaced.
        if (items.size() == 0) av_rv_buttons.setVisibility(View.GONE);
        else av_rv_buttons.setVisibility(View.VISIBLE);
        buttonAdapter.setItems(items);
    }

    /**
     * Updates the screen for one state of the running process.
     */
    @Override
    public void showState(final StateArgument state, int timeoutInMillis, int timePassed) {
        av_txt_subtitle.setText(localizer.translate(state.getTitle()));
        // An empty message hides the text view instead of showing blank space.
        if (!state.getMessage().isEmpty()) {
            av_txt_text.setText(localizer.translate(state.getMessage()));
            av_txt_text.setVisibility(View.VISIBLE);
        } else av_txt_text.setVisibility(View.GONE);

        av_img_image.setImageResource(ImageResolver.resolve(state.getPicture(), getContext()));

        if (state.isProgress()) {
            av_pb.setVisibility(View.VISIBLE);
            // The bar's maximum is the timeout, so with a timeout of 30000 ms and 12000 ms passed
            // the bar shows 40 percent.
            av_pb.setMax(timeoutInMillis);
            av_pb.setProgress(timePassed);
        } else {
            av_pb.setVisibility(View.GONE);
        }

        // With a non-empty accept command, tapping the image passes this state to the presenter's
        // onAccept; state is final so the listener can capture it.
        if (state.getAcceptCommand() != null && !state.getAcceptCommand().isEmpty()) {
            av_img_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ProcessContract)presenter).onAccept(state);
                }
            });
        } else av_img_image.setOnClickListener(null);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.stop();
    }

    @Override
    public void showMessage(String message) {
        // Delegates to displayMessage from BaseFragment.
        displayMessage(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alert_view;
    }

    @Override
    public boolean hasToolbar() {
        return false;
    }
}
