package com.lanmezo.universal.ar;

import com.squareup.moshi.Json;

/**
 * One point of a measure taken in AR, in metres in the AR session's space.
 */
public final class ArPosition {
    @Json(name = "x") final float x;
    @Json(name = "y") final float y;
    @Json(name = "z") final float z;

    public ArPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
