// Stand-in for the code-scanner library's view (com.budiyev.android.codescanner, not served): a
// plain view where the camera preview would be; there is no camera here. It holds the scanner
// bound to it, so a host can hand a decoded code to that scanner's callback.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    private CodeScanner codeScanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setCodeScanner(CodeScanner scanner) {
        codeScanner = scanner;
    }

    public CodeScanner getCodeScanner() {
        return codeScanner;
    }
}
