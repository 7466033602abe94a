/*
 * Runs a paged tutorial with back and next text buttons and a "current/total" page indicator. A
 * TutorialPresenter is built with the shared BluetoothManager and a helper created from it, then
 * receives resume and close events. When page index 2 is reached, location and storage permissions
 * are requested. On the last page, next turns into close: it stores a value under the "tutorial"
 * preference key and finishes the activity.
 */
package ch.zenrizo.joe.activities;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.activities.base.BaseActivity;
import ch.zenrizo.joe.adapters.TutorialPagerAdapter;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.mvp.tutorial.TutorialPresenter;
import ch.zenrizo.joe.mvp.tutorial.impl.TutorialPresenterImpl;
import ch.zenrizo.joe.text.AppPrefs;
import ch.zenrizo.joe.text.Translator;
import ch.zenrizo.joe.views.CustomTextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

/**
 * Shows the tutorial pages in a view pager.
 *
 */
public class TutorialActivity extends BaseActivity implements TutorialPresenter.TutorialView {

    @BindView(R.id.tu_vp)
    ViewPager tu_vp;
    @BindView(R.id.tu_txt_page)
    CustomTextView tu_txt_page;
    @BindView(R.id.tu_txt_back)
    CustomTextView tu_txt_back;
    @BindView(R.id.tu_txt_next)
    CustomTextView tu_txt_next;
    @BindView(R.id.tu_imb_close)
    AppCompatImageButton tu_imb_close;
    private TutorialPresenter presenter;
    private Translator translator = Translator.getInstance();
    private PagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);

        // Instantiate BluetoothHelper and TutorialPresenter
        BluetoothManager manager = BluetoothManager.getInstance();
        // The singleton is initialised with the application context before the helper is created
        // from it. The presenter is built only if none exists yet.
        manager.init(this.getApplicationContext());
        if (this.presenter == null) {
            presenter = new TutorialPresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.create(manager));
        }

        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        // Must run after pagerAdapter is assigned, because updatePageIndicator reads its count;
        // with a count of 5 the text is "1/5".
        updatePageIndicator(1);
        tu_vp.setAdapter(pagerAdapter);
        tu_vp.a(new ViewPager.f() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
                // With a count of 4, position 0 hides back, positions 1 and 2 show both buttons
                // and label next "app.next", and position 3 labels next "app.close".
                if (position == 0) {
                    tu_txt_back.setVisibility(View.INVISIBLE);

                } else if (position > 0 && position < pagerAdapter.getCount() - 1) {
                    tu_txt_back.setVisibility(View.VISIBLE);
                    tu_txt_next.setVisibility(View.VISIBLE);
                    tu_txt_next.setText(translator.translate("app.next"));

                } else if (position == pagerAdapter.getCount() - 1) {
                    tu_txt_back.setVisibility(View.VISIBLE);
                    tu_txt_next.setText(translator.translate("app.close"));
                }

                // The permission request is made whenever this body runs with position 2, that is,
                // the third page.
                if(position == 2){
                    requestPermissions();
                }

                // The indicator uses the pager's current item, not the position argument, and adds
                // one to make it one-based.
                updatePageIndicator(tu_vp.getCurrentItem() + 1);
            }

            @Override
            public void a(int position) {
            }

            @Override
            public void b(int state) {

            }
        });

        tu_txt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the last page, next moves one page forward. On the last page it calls
                // finishTutorial instead.
                if (tu_vp.getCurrentItem() < pagerAdapter.getCount() - 1) {

                    tu_vp.setCurrentItem(tu_vp.getCurrentItem() + 1);
                    tu_txt_back.setVisibility(View.VISIBLE);
                } else if (tu_vp.getCurrentItem() == pagerAdapter.getCount() - 1) {
                    finishTutorial();
                }

                // This reads the item after the move, so with a count of 4, pressing next on item
                // 2 moves to item 3 and the label becomes "app.close".
                if (tu_vp.getCurrentItem() == pagerAdapter.getCount() - 1) {
                    tu_txt_next.setText(translator.translate("app.close"));
                }

                updatePageIndicator(tu_vp.getCurrentItem() + 1);
            }
        });

        tu_txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back always leaves a page that has a next page, so the label goes back to
                // "app.next" and next is shown again.
                tu_txt_next.setText(translator.translate("app.next"));
                tu_vp.setCurrentItem(tu_vp.getCurrentItem() - 1);
                tu_txt_next.setVisibility(View.VISIBLE);

                updatePageIndicator(tu_vp.getCurrentItem() + 1);
            }
        });

    }

    /*
    * Request location and storage permissions; a rationale request is cancelled
    * */
    private void requestPermissions(){

        // Asks for both permissions in one request. The result is ignored. If a rationale would be
        // shown, the request is cancelled, so no explanation is given and the request ends.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {}
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.cancelPermissionRequest();
                    }
                }).check();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is built in onCreate, so it exists by the time onResume runs.
        this.presenter.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorial;
    }

    @Override
    public void onViewReady(){

    }

    @OnClick(R.id.tu_imb_close)
    public void onCloseClicked(View view){
        this.presenter.close();
    }

    @Override
    public void onDataUpdated() {

    }

    @Override
    public void onStateChanged(int state) {

    }

    private void updatePageIndicator(int currentPage){
        String pageInfo = "" + currentPage + "/" + pagerAdapter.getCount();
        tu_txt_page.setText(pageInfo);
    }

    @Override
    public void onBackPressed(){
        // Back moves to the previous page. On the first page it does nothing, so back never closes
        // the tutorial.
        if (tu_vp.getCurrentItem() != 0){
            tu_vp.setCurrentItem(tu_vp.getCurrentItem() - 1);
        }

    }

    @Override
    public void finishTutorial() {
        // Store the tutorial state
        AppPrefs.put(getApplicationContext(), "tutorial", 79133620);
        finish();
    }

    @Override
    public void onStopped() {

    }

}
