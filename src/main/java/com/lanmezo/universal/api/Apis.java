/*
 * Builds Retrofit service instances for the SDK's HTTP endpoints on a shared OkHttpClient, Moshi
 * and converter setup. Each shared piece sits behind a Lazy and is built in its init() when first
 * requested. RETROFIT draws on both converter factories and OK_HTTP_CLIENT, which in turn draws on
 * the logging interceptor and the authenticator. get() derives a Retrofit whose base URL comes
 * from a settings override or from the chosen Environment, and keeps the per-environment services
 * in cache. moshi() exposes the same Moshi, so other code parses JSON with the same adapters.
 */
package com.lanmezo.universal.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanmezo.httpclient.interceptors.UserAgentInterceptor;
import com.lanmezo.pratik.extensions.ContextExtensionsKt;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.ArOverlayModel;
import com.lanmezo.universal.agent.Consent;
import com.lanmezo.universal.agent.IntegrationScope;
import com.lanmezo.universal.agent.Language;
import com.lanmezo.universal.agent.Location;
import com.lanmezo.universal.agent.Pincode;
import com.lanmezo.universal.agent.Product;
import com.lanmezo.universal.agent.Provider;
import com.lanmezo.universal.agent.ProviderCustomization;
import com.lanmezo.universal.agent.Usecase;
import com.lanmezo.universal.internal.report.data.entities.CaseReportV3Request;
import com.lanmezo.universal.util.Lazy;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class Apis {

    private static final Lazy<ScalarsConverterFactory> SCALAR_CONVERTER_FACTORY = new Lazy<ScalarsConverterFactory>() {
        @Override
        protected ScalarsConverterFactory init() {
            return ScalarsConverterFactory.create();
        }
    };

    private static final Lazy<HttpLoggingInterceptor> LOGGING_INTERCEPTOR = new Lazy<HttpLoggingInterceptor>() {
        @Override
        protected HttpLoggingInterceptor init() {
            return new HttpLoggingInterceptor();
        }
    };

    /**
     * Declared as an Authenticator; OkHttp consults it when a response comes back with 401
     * Unauthorized.
     */
    private static final Lazy<Authenticator> REFRESH_TOKEN_AUTHENTICATOR = new Lazy<Authenticator>() {
        @Override
        protected RefreshTokenAuthenticator init() {
            return new RefreshTokenAuthenticator();
        }
    };

    private static final Lazy<OkHttpClient> OK_HTTP_CLIENT = new Lazy<OkHttpClient>() {
        @NonNull
        @Override
        protected OkHttpClient init() {
            return createOkHttpClient();
        }
    };

    /**
     * Moshi tries factories in the order they are added. The annotation-driven fallback factories
     * therefore run before the general ones, and KotlinJsonAdapterFactory, added last, only
     * handles types that no earlier factory claimed.
     */
    private static final Lazy<Moshi> MOSHI = new Lazy<Moshi>() {
        @NonNull
        @Override
        protected Moshi init() {
            return new Moshi.Builder()
                    .add(Transient.ADAPTER_FACTORY)
                    .add(FallbackOnNull.ADAPTER_FACTORY)
                    .add(FallbackEnumField.ADAPTER_FACTORY)
                    .add(FallbackEnum.ADAPTER_FACTORY)
                    .add(Date.class, new Rfc3339DateJsonAdapter().nullSafe())
                    .add(new Usecase.MultipleFormatsMultipartyAdapter())
                    .add(PolymorphicJsonAdapterFactory.of(JsonApi.Included.class, "type")
                            .withSubtype(Usecase.class, "usecases")
                            .withSubtype(Consent.class, "agent-consents")
                            .withSubtype(ProviderCustomization.class, "provider-customizations")
                            .withSubtype(ArOverlayModel.class, "ar-overlay-models")
                            .withSubtype(IntegrationScope.class, "integrations")
                            .withSubtype(Provider.class, "providers")
                            .withSubtype(Product.class, "products")
                            .withSubtype(Language.class, "languages")
                            .withSubtype(Location.class, "locations")
                            .withSubtype(Pincode.class, "pincodes")
                            .withDefaultValue(JsonApi.Included.UNKNOWN)
                    )
                    .add(JsonAdapterFactory.of(CaseReportV3Request.Data.Attributes.Item.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.UserConnected.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.UserJoined.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.UserLeft.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.CallFailed.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.ConsentAccepted.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.ConsentDeclined.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.DisplayNameSet.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.ChatMessageSent.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.ChatMessageReceived.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.HostConnected.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.CallEnded.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.GpsReceived.class)
                            .withSubtype(CaseReportV3Request.Data.Attributes.BaseItem.class)
                    )
                    .add(new KotlinJsonAdapterFactory())
                    .build();
        }
    };

    private static final Lazy<MoshiConverterFactory> MOSHI_CONVERTER_FACTORY = new Lazy<MoshiConverterFactory>() {
        @Override
        protected MoshiConverterFactory init() {
            // Uses the same Moshi as moshi(), so Retrofit bodies and direct parsing share one
            // adapter set.
            return MoshiConverterFactory.create(lazyMoshi().get());
        }
    };

    private static final Lazy<Retrofit> RETROFIT = new Lazy<Retrofit>() {
        @Override
        protected Retrofit init() {
            return createRetrofit();
        }
    };

    /**
     * Keyed by environment, then by service interface. Entries are created on first request and
     * never removed. Only get() reads or writes it, and it is a plain HashMap.
     */
    private static final Map<Environment, Map<Class<?>, Object>> cache = new HashMap<>();

    private Apis() {

    }

    public static Lazy<Moshi> lazyMoshi() {
        return MOSHI;
    }

    static OkHttpClient createOkHttpClient() {
        return newOkHttpClient();
    }

    static Retrofit createRetrofit() {
        return newRetrofit();
    }

    @NonNull
    public static <T> T get(@NonNull Class<T> endpoint, @NonNull Environment environment) {
        // A non-empty base URL in settings takes precedence over the environment. In that branch a
        // new Retrofit and a new service are built on every call, and nothing is cached.
        String baseUrl = Universal.settings().apiBaseUrl().get();

        if (!TextUtils.isEmpty(baseUrl)) {
            return RETROFIT.get().newBuilder().baseUrl(baseUrl).build().create(endpoint);
        } else {
            Map<Class<?>, Object> environmentCache = cache.get(environment);

            if (environmentCache == null) {
                environmentCache = new HashMap<>();
                cache.put(environment, environmentCache);
            }

            // The unchecked cast holds because each value is stored under its own interface class
            // just below.
            T result = (T) environmentCache.get(endpoint);

            if (result == null) {
                // newBuilder() keeps the client and converters of the shared Retrofit and only
                // replaces the PROD base URL with the environment's.
                result = RETROFIT.get().newBuilder().baseUrl(environment.baseUrl()).build().create(endpoint);
                environmentCache.put(endpoint, result);
            }

            return result;
        }
    }

    public static Moshi moshi() {
        return MOSHI.get();
    }

    public static HttpLoggingInterceptor loggingInterceptor() {
        return LOGGING_INTERCEPTOR.get();
    }

    private static OkHttpClient newOkHttpClient() {
        // Application interceptors run in the order they are added, so the logging interceptor,
        // added last, sees the request as changed by the three before it. The user-agent
        // interceptor receives the app version code, the package name and two SDK build constants.
        return new OkHttpClient.Builder()
                .addInterceptor(new RequestIdInterceptor())
                .addInterceptor(new com.lanmezo.universal.agent.TimeoutInterceptor())
                .addInterceptor(new UserAgentInterceptor(
                        ContextExtensionsKt.appVersionCode(Universal.context()),
                        Universal.context().getPackageName(),
                        net.midanex.sdk.BuildConfig.VERSION_NAME,
                        net.midanex.sdk.BuildConfig.VERSION_MUCL))
                .addInterceptor(LOGGING_INTERCEPTOR.get())
                .authenticator(REFRESH_TOKEN_AUTHENTICATOR.get())
                .build();
    }

    private static Retrofit newRetrofit() {
        // PROD is only a default, because get() always sets its own base URL. The scalars
        // converter is listed first, so Retrofit uses it for plain String and primitive bodies,
        // and Moshi handles every other type.
        return new Retrofit.Builder()
                .baseUrl(Environment.PROD.baseUrl())
                .addConverterFactory(SCALAR_CONVERTER_FACTORY.get())
                .addConverterFactory(MOSHI_CONVERTER_FACTORY.get())
                .client(OK_HTTP_CLIENT.get())
                .build();
    }
}
