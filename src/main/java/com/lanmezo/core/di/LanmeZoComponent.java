package com.lanmezo.core.di;

import android.content.Context;

/**
 * The SDK's core component: the application context the feature components build on.
 */
public interface LanmeZoComponent {
    Context context();
}
