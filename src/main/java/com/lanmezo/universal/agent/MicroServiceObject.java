package com.lanmezo.universal.agent;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

/**
 * One object of an AR overlay model, as the service describes it.
 */
public class MicroServiceObject {
    @Json(name = "name") @Nullable String name;
    @Json(name = "configuration") @Nullable String configuration;
}
