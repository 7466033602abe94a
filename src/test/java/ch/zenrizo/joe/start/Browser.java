/*
 * The user's web browser, as the host offers it to the app (the start command's part, not the
 * app's): AppAuth opens the sign-in pages in it, the More menu the account pages. It loads the page
 * (redirects not followed by the connection), shows its text and one field per form input (the
 * input's name as the field's hint, so a step "type username ann" fills it), and its button posts
 * the form to the page's action. An answer that points outside the web (the app's redirect) is
 * handed to the system as a VIEW intent and the browser closes, as a custom tab does.
 */
package ch.zenrizo.joe.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Browser extends Activity {

    private static final Pattern INPUT = Pattern.compile("<input[^>]*name=\"([^\"]+)\"[^>]*>");
    private static final Pattern BUTTON = Pattern.compile("<button[^>]*>(.*?)</button>");
    private static final Pattern ACTION = Pattern.compile("<form[^>]*action=\"([^\"]*)\"");

    private final Map<String, EditText> fields = new LinkedHashMap<>();
    private LinearLayout page;

    /** Installs the browser in the host's package manager: a package that views http and https. */
    @SuppressWarnings("deprecation")
    public static void install(Context app) {
        ComponentName browser = new ComponentName("org.example.browser", Browser.class.getName());
        PackageInfo info = new PackageInfo();
        info.packageName = browser.getPackageName();
        info.signatures = new Signature[] {new Signature("00")};
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(32, 32, 32, 32);
        setContentView(page);
        load(getIntent().getData().toString(), null);
    }

    private void load(String address, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
            c.setInstanceFollowRedirects(false);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            String location = c.getHeaderField("Location");
            if (location != null && location.startsWith("http")) {
                load(new URL(new URL(address), location).toString(), null);
            } else if (location != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE));
                finish();
            } else {
                try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                    show(address, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            show(address, "This page can't be reached: " + e);
        }
    }

    private void show(String address, String html) {
        page.removeAllViews();
        fields.clear();
        Uri uri = Uri.parse(address);
        addText(uri.getHost() + uri.getPath());
        String text = html.replaceAll("<button[^>]*>.*?</button>", " ").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        if (!text.isEmpty()) {
            addText(text);
        }
        Matcher input = INPUT.matcher(html);
        while (input.find()) {
            EditText field = new EditText(this);
            field.setHint(input.group(1));
            if (input.group(0).contains("type=\"password\"")) {
                field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            fields.put(input.group(1), field);
            page.addView(field);
        }
        Matcher button = BUTTON.matcher(html);
        Matcher action = ACTION.matcher(html);
        if (button.find() && action.find()) {
            String target = action.group(1).isEmpty() ? address : Uri.parse(address).buildUpon().encodedPath(action.group(1)).build().toString();
            Button submit = new Button(this);
            submit.setText(button.group(1));
            submit.setOnClickListener(v -> load(target, encode()));
            page.addView(submit);
        }
    }

    private String encode() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, EditText> field : fields.entrySet()) {
            form.append(form.length() > 0 ? "&" : "").append(field.getKey()).append('=')
                    .append(URLEncoder.encode(field.getValue().getText().toString(), StandardCharsets.UTF_8));
        }
        return form.toString();
    }

    private void addText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        page.addView(view);
    }
}
