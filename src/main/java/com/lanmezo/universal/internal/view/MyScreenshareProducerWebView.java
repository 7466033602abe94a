/*
 * Loads a web page into a WebView as the call's screen-share producer and keeps the address of
 * that page so it can be saved and loaded again. loadUrl records the address before loading, and
 * unloadUrl clears it and shows a blank page. saveState writes the recorded address into the
 * bundle, and restore reads it back, falling back to the session's screen-share address. configure
 * must therefore run before restore for that fallback to apply. An optional progress bar is shown
 * from page start to page finish.
 */
package com.lanmezo.universal.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.lanmezo.universal.model.Session;

import com.lanmezo.universal.di.SDKInjector;

import javax.inject.Inject;

import com.lanmezo.advancedannotations.AdvancedAnnotationsWrapper;
import com.lanmezo.capabilities.CapabilitiesRepository;

import net.midanex.sdk.ScreenshareProducer;

/**
 * A web page shared as the call's screen share: the page the agent asks for is loaded here while
 * the share lasts, with a progress bar while it loads.
 */
public class MyScreenshareProducerWebView extends WebView implements ScreenshareProducer {
    /**
     * Bundle key written by saveState and read by restore.
     */
    private static final String STATE_URL = "universal_screenshare_web_url";

    @Inject
    AdvancedAnnotationsWrapper advancedAnnotationsWrapper;

    @Inject
    CapabilitiesRepository capabilitiesRepository;

    @Nullable
    private View progressBar;
    @Nullable
    private Session session;
    /**
     * Set only through this class's loadUrl, so pages reached by links inside the page or by going
     * back are not recorded here.
     */
    @Nullable
    private String url;

    public MyScreenshareProducerWebView(Context context) {
        super(context);
        inject();
        init();
    }

    public MyScreenshareProducerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
        init();
    }

    private void init() {
        // The progress bar follows each page load: visible on start, gone on finish; with no bar
        // set, nothing happens.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBar != null) progressBar.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) progressBar.setVisibility(GONE);
            }
        });
        setWebChromeClient(new WebChromeClient());
    }

    public void configure(@Nullable Session session) {
        this.session = session;
    }

    public void setProgressBar(@Nullable View progressBar) {
        this.progressBar = progressBar;
        // Hidden at once, so the bar appears only while a page is loading.
        if (progressBar != null) progressBar.setVisibility(GONE);
    }

    @Override
    public void loadUrl(String url) {
        this.url = url;
        super.loadUrl(url);
    }

    public void unloadUrl() {
        url = null;
        stopLoading();
        // Goes through super so that about:blank is not stored in url; getLoadedUrl then returns
        // null after an unload.
        super.loadUrl("about:blank");
        if (progressBar != null) progressBar.setVisibility(GONE);
    }

    @Nullable
    public String getLoadedUrl() {
        return url;
    }

    /** Goes back one page; false when there is none. */
    public boolean onBackPressed() {
        // False lets the caller handle back itself when the history is empty.
        if (!canGoBack()) return false;
        goBack();
        return true;
    }

    @Nullable
    public Bitmap snapshot() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    public void restore(@Nullable Bundle savedInstanceState) {
        // A missing bundle, or a bundle without the key, yields null here, and the session address
        // is used instead.
        final String saved = savedInstanceState != null ? savedInstanceState.getString(STATE_URL) : null;
        final String shared = session != null ? session.parameters.screenshareWebUrl : null;
        // Precedence example: saved null and session page A loads A; saved B and session A loads
        // B; both empty loads nothing.
        final String restored = !TextUtils.isEmpty(saved) ? saved : shared;
        if (!TextUtils.isEmpty(restored)) {
            loadUrl(restored);
        }
    }

    @Override
    public android.webkit.WebBackForwardList saveState(Bundle outState) {
        // Stored even when null; restore treats null like an empty value and falls back to the
        // session's address.
        outState.putString(STATE_URL, url);
        return super.saveState(outState);
    }

    /** The call's component fills the injected fields (not in a layout preview). */
    private void inject() {
        if (!isInEditMode()) {
            SDKInjector.getSdkInjector().getCallComponent().inject(this);
        }
    }
}
