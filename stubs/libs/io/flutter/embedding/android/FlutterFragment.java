// Stand-in for the Flutter embedding (io.flutter; not served, needs the native engine): only the
// members this app calls. No Dart runs: in the place of the recipes module's Dart screen this
// fragment lists the recipes that the REST API serves (GET <JOE_API_URL>recipes) and carries the
// user's choice over the cached engine's channels, as the module does: "Methods.DoesMachineSupport",
// then "Methods.BeginProduction"; it shows the production progress events and "Methods.Exit" closes.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;

public class FlutterFragment extends Fragment {
    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    private static final String METHODS = "MethodChannel.Recipes";
    private static final String PROGRESS = "EventChannel.ProductionProgress";

    private final Handler main = new Handler(Looper.getMainLooper());
    private BinaryMessenger dart;
    private LinearLayout list;
    private TextView status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String id = getArguments() == null ? null : getArguments().getString(ARG_CACHED_ENGINE_ID);
        FlutterEngine engine = id == null ? null : FlutterEngineCache.getInstance().get(id);
        // Builds a plain list, a status line and a Close button, where the library's fragment
        // shows a FlutterView that renders the engine's Dart UI.
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(requireContext());
        Button close = new Button(requireContext());
        close.setText("Close");
        root.addView(list);
        root.addView(status);
        root.addView(close);
        // A missing cached engine only shows a message here, while the library's fragment throws
        // an IllegalStateException.
        if (engine == null) {
            status.setText("No engine " + id);
            return root;
        }
        dart = engine.getDartExecutor().getDartMessenger();
        close.setOnClickListener(v -> dart.send(METHODS, new MethodCall("Methods.Exit", null), null));
        dart.setMessageHandler(PROGRESS, (event, reply) -> {
            if (event instanceof Object[]) show(String.valueOf(((Object[]) event)[0]));
        });
        dart.send(PROGRESS, new MethodCall("listen", null), null);
        String api = apiUrl();
        new Thread(() -> {
            try (InputStream in = new URL(api + "recipes?language=" + Locale.getDefault().getLanguage()).openStream()) {
                JSONArray recipes = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                main.post(() -> showRecipes(recipes));
            } catch (Exception e) {
                show("Recipes not loaded: " + e);
            }
        }).start();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (dart != null) {
            dart.send(PROGRESS, new MethodCall("cancel", null), null);
            dart.setMessageHandler(PROGRESS, null);
        }
        list = null;
        status = null;
        super.onDestroyView();
    }

    /** The REST API's address, as the module is built with the app's configuration. */
    private String apiUrl() {
        try {
            return (String) Class.forName(requireContext().getPackageName() + ".BuildConfig").getField("JOE_API_URL").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showRecipes(JSONArray recipes) {
        if (list == null || getContext() == null) return;
        for (int i = 0; i < recipes.length(); i++) {
            JSONObject recipe = recipes.optJSONObject(i);
            Button button = new Button(requireContext());
            button.setText(recipe.optString("name"));
            // the product as the module sends it: {"code", "parameters": [{"argument", "value"}]}
            JSONObject product = new JSONObject();
            try {
                product.put("code", recipe.getString("code"));
                product.put("parameters", recipe.optJSONArray("parameters") != null ? recipe.getJSONArray("parameters") : new JSONArray());
            } catch (Exception e) {
                continue;
            }
            button.setOnClickListener(v -> begin(product.toString()));
            list.addView(button);
        }
    }

    private void begin(String product) {
        dart.send(METHODS, new MethodCall("Methods.DoesMachineSupport", product), supported -> {
            if (supported instanceof Object[] && Boolean.TRUE.equals(((Object[]) supported)[0])) {
                dart.send(METHODS, new MethodCall("Methods.BeginProduction", product), started ->
                        show(started instanceof Object[] ? "Production started" : "Production not started"));
            } else {
                show("Not supported by this machine");
            }
        });
    }

    private void show(String text) {
        main.post(() -> {
            if (status != null) status.setText(text);
        });
    }
}
