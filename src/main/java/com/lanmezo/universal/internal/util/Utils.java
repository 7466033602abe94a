package com.lanmezo.universal.internal.util;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Helpers of the SDK's internal parts.
 */
public final class Utils {
    private Utils() {
    }

    @WorkerThread
    @NonNull
    public static byte[] readFileAsByteArray(@NonNull File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    @WorkerThread
    @NonNull
    public static String readFileAsString(@NonNull File file) throws IOException {
        return new String(readFileAsByteArray(file), StandardCharsets.UTF_8);
    }
}
