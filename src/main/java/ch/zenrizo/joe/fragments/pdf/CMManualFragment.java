/*
 * Downloads a manual PDF into the app's cache directory and shows it through the inherited PDF
 * viewer. The URL comes from the fragment arguments under CM_MANUAL_URL. While no file is loaded,
 * onCreateView runs a ManualDownloadTask with the cache path and that URL and shows a spinner
 * until a listener callback reports success or failure. h() cancels an unfinished download, and
 * getPdfFile returns null until onManualDownloaded has stored the file.
 */
package ch.zenrizo.joe.fragments.pdf;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import ch.zenrizo.joe.R;
import ch.zenrizo.joe.util.ManualDownloadListener;
import ch.zenrizo.joe.util.ManualDownloadTask;
import ch.zenrizo.joe.fragments.base.BasePdfFragment;

import java.io.File;

public class CMManualFragment extends BasePdfFragment implements ManualDownloadListener {
    
    public static final String TAG = GenericPdfFragment.class.getName();
    
    private File pdfFile = null;
    /**
     * Stays null when there was no arguments bundle, and then no download is started.
     */
    private ManualDownloadTask downloadTask = null;
    /**
     * An empty value means there is no URL, and onCreateView then skips the download.
     */
    private String manualUrl = "";
    
    @BindView(R.id.download_spinner)
    public ProgressBar downloadSpinner;
    
    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Bundle bundle = d_();
        // Without arguments, neither the URL nor the task is set, so the spinner appears but no
        // download starts.
        if (bundle != null) {
            manualUrl = bundle.getString("CM_MANUAL_URL");
            downloadTask = new ManualDownloadTask(this);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // Once a file has arrived, a recreated view reuses it without downloading again.
        if (pdfFile == null) {
            downloadSpinner.setVisibility(View.VISIBLE);
            if (downloadTask != null && !manualUrl.equals("")) {
                // An AsyncTask can be executed only once, so a finished task is replaced by a new
                // one. A running task matches neither check and is left alone, so recreating the
                // view during a download does not start a second download.
                if (downloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                    downloadTask = new ManualDownloadTask(this);
                }
                if (downloadTask.getStatus() == AsyncTask.Status.PENDING) {
                    downloadTask.execute(e_().getCacheDir().getAbsolutePath(), manualUrl);
                }
            }
        }
        return ret;
    }
    
    @Override
    public void h() {
        // cancel(true) also interrupts the thread that runs the task, and this happens before the
        // superclass's h() runs.
        if (downloadTask != null && downloadTask.getStatus() != AsyncTask.Status.FINISHED) {
            downloadTask.cancel(true);
        }
        super.h();
    }
    
    @Override
    protected File getPdfFile() {
        return pdfFile;
    }
    
    @Override
    protected String getTitle() {
        return translator.translate("menu.manual");
    }
    
    @Override
    public void onManualDownloaded(final File file) {
        downloadSpinner.setVisibility(View.INVISIBLE);
        // pdfFile is set before loadPdf is called, so getPdfFile already returns the new file
        // during that call.
        pdfFile = file;
        loadPdf();
    }
    
    @Override
    public void onManualDownloadFailed() {
        // The failure path posts to the main looper, so this callback can be called from any
        // thread, and the spinner change and toast then run on the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                downloadSpinner.setVisibility(View.INVISIBLE);
                Toast.makeText(y().getContext(), translator.translate("manual.downloadFailed"), Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    @Override
    protected int getBackgroundResource() {
        return R.color.grey;
    }
    
    @Override
    protected boolean shouldFitToWidth() {
        return true;
    }
}
