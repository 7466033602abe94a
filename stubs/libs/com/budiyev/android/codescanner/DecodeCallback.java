// Stand-in for the code-scanner library (com.budiyev.android.codescanner, not served): the
// callback that receives a decoded code.
package com.budiyev.android.codescanner;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onDecoded(Result result);
}
