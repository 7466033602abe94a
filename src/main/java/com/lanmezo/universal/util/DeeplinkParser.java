/*
 * Turns an incoming Uri into a Deeplink. parse sends http and https Uris to the path-segment
 * parser and anything else to the custom-scheme parser, which hands any host other than "rtcc"
 * back to the path-segment parser. Once a Uri gets past the empty checks, both parsers build a
 * Config and call HttpClientModule.initBaseUrl with that environment's base URL before choosing a
 * link. An empty input yields EmptyLink.Instance, a wrong segment count or value throws
 * MalformedUriException, and an unknown first segment throws UnsupportedUriException.
 */
package com.lanmezo.universal.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.httpclient.di.HttpClientModule;
import com.lanmezo.pratik.extensions.UriExtensionsKt;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.model.Config;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.midanex.sdk.util.OldLogger;

public abstract class DeeplinkParser {

    private DeeplinkParser() {
        // Util
    }

    private final static OldLogger logger = OldLogger.get("DEEPLINK_PARSER");

    public static class MalformedUriException extends Exception {
        MalformedUriException(Uri uri) {
            super("Malformed uri " + uri);
        }
    }

    public static class UnsupportedUriException extends Exception {
        UnsupportedUriException(Uri uri) {
            super("Unsupported uri " + uri);
        }
    }

    /**
     * Builds the Config shared by both parsers: the display name and call id come from Uri
     * extension helpers, and callNotStartedUrl is read straight from the query string, so it is
     * null when that parameter is absent.
     */
    private static Config config(@NonNull Uri uri, @NonNull Environment environment) {
        return new Config()
                .environment(environment)
                .uri(uri)
                .reference(UriExtensionsKt.getDisplayName(uri))
                .calleeId(UriExtensionsKt.getCallId(uri))
                .callNotStartedUrl(uri.getQueryParameter("callNotStartedUrl"));
    }

    /**
     * Logs on every mismatch, so one valid Uri can log several times in the "b" case, e.g.
     * [b,n,w,X] logs the 2- and 3-segment checks before the 4-segment check passes.
     */
    private static boolean expectedPathSegments(@NonNull List<String> pathSegments, int count) {
        if (pathSegments.size() == count) {
            return true;
        }
        logger.e("Expected [%d] segments but got [%d] instead. Segments=%s", count, pathSegments.size(), Arrays.toString(pathSegments.toArray()));
        return false;
    }

    @NonNull
    public static Deeplink parse(@Nullable Uri uri) throws Exception {
        logger.d("parse(%s)", uri);
        if (uri == null) {
            return EmptyLink.Instance;
        }
        String scheme = uri.getScheme();
        boolean httpScheme = scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
        return httpScheme ? parseWithHttpScheme(uri) : parseWithCustomScheme(uri);
    }

    @NonNull
    private static Deeplink parseWithCustomScheme(@NonNull Uri uri) throws Exception {
        String host = uri.getHost();
        // The "rtcc" match is case-sensitive; every other custom-scheme Uri is parsed by its path
        // segments, as if it were http.
        if (!"rtcc".equals(host)) {
            return parseWithHttpScheme(uri);
        }
        String ssp = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(ssp) || "//".equalsIgnoreCase(ssp)) {
            return EmptyLink.Instance;
        }
        String path = uri.getPath();
        // Here the Environment is built from the path string, whereas the http parser builds it
        // from the whole Uri.
        Config config = config(uri, Environment.with(path));
        // The base URL is set before the mode check, so it is applied even when a registration Uri
        // then throws for a missing token.
        HttpClientModule.Companion.initBaseUrl(config.environment().baseUrl());
        String mode = uri.getQueryParameter("mode");
        // mode=register needs a token query parameter and gives a registration link with the flag
        // true; any other mode, or none, gives a call link.
        if (TextUtils.equals("register", mode)) {
            String token = uri.getQueryParameter("token");
            if (token == null) {
                logger.e("Expected [token] as query parameter!");
                throw new MalformedUriException(uri);
            }
            return AgentRegistrationStepLink.Companion.create(token, config, true);
        }
        return CallStepLink.Companion.create(config);
    }

    @NonNull
    private static Deeplink parseWithHttpScheme(@NonNull Uri uri) throws Exception {
        Config config = config(uri, Environment.with(uri));
        HttpClientModule.Companion.initBaseUrl(config.environment().baseUrl());
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.isEmpty()) {
            return EmptyLink.Instance;
        }
        String action = pathSegments.get(0);
        switch (action) {
            case "app_webrtc":
            case "noapp_webrtc":
            case "noapp":
            case "mobile":
            // All these aliases need exactly one segment after the action: /call/abc passes, while
            // /call or /call/abc/def throws.
            case "call": {
                if (!expectedPathSegments(pathSegments, 2)) {
                    throw new MalformedUriException(uri);
                }
                return CallStepLink.Companion.create(config);
            }
            case "b": {
                // Because && binds tighter than ||, each line is its own alternative, so the
                // accepted shapes are /b/X, /b/n/X, /b/w/X and /b/n/w/X.
                if (expectedPathSegments(pathSegments, 2) ||
                        expectedPathSegments(pathSegments, 3) && pathSegments.get(1).equals("n") ||
                        expectedPathSegments(pathSegments, 3) && pathSegments.get(1).equals("w") ||
                        expectedPathSegments(pathSegments, 4) && pathSegments.get(1).equals("n") && pathSegments.get(2).equals("w")) {
                    return CallStepLink.Companion.create(config);
                } else {
                    throw new MalformedUriException(uri);
                }
            }
            case "debug": {
                if (!expectedPathSegments(pathSegments, 2)) {
                    throw new MalformedUriException(uri);
                }
                String debugValue = pathSegments.get(1);
                // Lowercasing with Locale.ROOT lets "TRUE" or "False" match; any other value
                // throws.
                switch (debugValue.toLowerCase(Locale.ROOT)) {
                    case "true":
                        return DebugLink.Companion.create(true);
                    case "false":
                        return DebugLink.Companion.create(false);
                    default: {
                        logger.e("Unsupported debug value [%s]", debugValue);
                        throw new MalformedUriException(uri);
                    }
                }
            }
            case "register": {
                if (!expectedPathSegments(pathSegments, 2)) {
                    throw new MalformedUriException(uri);
                }
                // The token is the second path segment; register and sso differ only in the
                // boolean passed, true here and false for sso.
                String token = pathSegments.get(1);
                return AgentRegistrationStepLink.Companion.create(token, config, true);
            }
            case "sso": {
                if (!expectedPathSegments(pathSegments, 2)) {
                    throw new MalformedUriException(uri);
                }
                String token = pathSegments.get(1);
                return AgentRegistrationStepLink.Companion.create(token, config, false);
            }
            default: {
                // Unknown actions throw UnsupportedUriException, unlike shape errors, which throw
                // MalformedUriException.
                logger.e("Unsupported action [%s]", action);
                throw new UnsupportedUriException(uri);
            }
        }
    }
}
