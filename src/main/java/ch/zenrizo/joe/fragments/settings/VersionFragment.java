/*
 * Shows the app version and a machine file version on a settings screen. onCreateView creates the
 * VersionPresenterImpl only if none exists yet, then asks it to load version info.
 * showVersionInfo, the VersionView callback, builds the version line from translated labels and
 * writes the first line of the file version stream into the second text view.
 * VersionFragment_ViewBinding wires the home button to onBackPressed, which forwards to
 * f_().onBackPressed().
 */
package ch.zenrizo.joe.fragments.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.core.AppServices;
import ch.zenrizo.joe.core.Translator;
import ch.zenrizo.joe.presenter.settings.VersionPresenter;
import ch.zenrizo.joe.presenter.settings.impl.VersionPresenterImpl;
import ch.zenrizo.joe.bluetooth.manager.BluetoothManager;
import ch.zenrizo.joe.bluetooth.helper.BluetoothHelper;
import ch.zenrizo.joe.fragments.base.BaseFragment;
import ch.zenrizo.joe.views.CustomTextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Version Fragment - Shows the application version and the file version of the machine.
 */
public class VersionFragment extends BaseFragment implements VersionPresenter.VersionView {
    public static final String TAG = VersionFragment.class.getName();

    @BindView(R.id.fragment_version_txt_version_number)
    CustomTextView fragment_version_txt_version_number;
    @BindView(R.id.fragment_version_txt_machine_list_date)
    CustomTextView fragment_version_txt_machine_list_date;
    @BindView(R.id.fragment_version_external_files_version)
    CustomTextView fragment_version_external_files_version;

    private Translator translator = Translator.getInstance();

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A presenter is built only while the inherited field is still null, so repeated
        // onCreateView calls on the same fragment instance reuse it.
        if (presenter == null) {
            presenter = new VersionPresenterImpl(this, BluetoothManager.getInstance(), BluetoothHelper.getInstance(BluetoothManager.getInstance()));
        }

        ((VersionPresenter) presenter).loadVersionInfo();

        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void showVersionInfo() {
        // Setup application text versions
        String version  = translator.translate("app.settings.softwareVersion.appVersion") + ": " +
                translator.translate("app.settings.softwareVersion.version") + " 1.1.0 " +
                translator.translate("app.settings.softwareVersion.build") + " (79133620)";
        // With the labels translated, the text takes the form "<appVersion>: <version> 1.1.0
        // <build> (79133620)".
        fragment_version_txt_version_number.setText(version);

        // Read Machine File Version
        String machineDate = translator.translate("app.settings.softwareVersion.fileVersionOfMachine") + ": " + readFileVersion();
        // If the stream cannot be read or is empty, readFileVersion yields an empty string, so the
        // label is followed by ": " and nothing else.
        fragment_version_txt_machine_list_date.setText(machineDate);

        // Read External Files Version
        String externalFilesVersion = "";
        if (externalFilesVersion.length() >= 1) {
            fragment_version_external_files_version.setText("External Files Version: ");
        }
    }

    // Reads the first line of the machine file version stream.
    @SuppressWarnings("ConstantConditions")
    private String readFileVersion() {
        try {
            // Each call opens the stream anew, reads only its first line and then closes the
            // reader.
            BufferedReader br = new BufferedReader(new InputStreamReader(AppServices.getInstance().openFileVersionStream(e_())));

            // If the stream is empty, readLine returns null, and an empty string is returned
            // instead.
            String date = br.readLine();

            br.close();

            return date == null ? "" : date;
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * VersionFragment_ViewBinding registers a debouncing click listener on sf_imb_home that calls
     * this method.
     */
    @OnClick(R.id.sf_imb_home)
    public void onBackPressed(){
        f_().onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_version;
    }
}
