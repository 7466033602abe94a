// Stand-in for the code-scanner library's scanner (com.budiyev.android.codescanner, not served):
// camera and decoding are not rebuilt; it keeps the decode callback the app sets, for the code a
// host hands it (through CodeScannerView.getCodeScanner()).
package com.budiyev.android.codescanner;

import android.content.Context;

public class CodeScanner {
    private DecodeCallback decodeCallback;

    public CodeScanner(Context context, CodeScannerView view) {
        view.setCodeScanner(this);
    }

    public void setDecodeCallback(DecodeCallback callback) {
        decodeCallback = callback;
    }

    public DecodeCallback getDecodeCallback() {
        return decodeCallback;
    }

    public void startPreview() {
    }

    public void releaseResources() {
    }
}
