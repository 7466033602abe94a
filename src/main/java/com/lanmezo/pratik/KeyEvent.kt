package com.lanmezo.pratik

import android.view.KeyEvent as AndroidKeyEvent

/** A key the SDK's screens react to. */
enum class KeyEvent(val keyCode: Int) {
    BackButton(AndroidKeyEvent.KEYCODE_BACK),
}
