/*
 * Stand-in for the documents service under /api/documents/ (api.coffee-vendor.example): the version
 * check and the file download that the app's ServerDocumentsRepository calls. Its documents are the
 * files stubs/data/documents/<type>/<NAME>/<version>.<ext>, type being xml (machine definitions,
 * NAME = the model name), legal/normal or legal/dcs (legal texts as JSON lists of language and
 * text). The server's global version is the highest version of them all; a client that sends a
 * lower global version gets every document above it listed as changed.
 */
package stubs.hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Documents {

    /** Each document type's folder and the list it is reported in by the version check. */
    private static final String[][] TYPES = {
        {"xml", "changedXmlFiles"},
        {"legal/normal", "changedLegalDocs"},
        {"legal/dcs", "changedDcsLegalDocs"},
    };
    private static final Pattern VERSION = Pattern.compile("^(\\d+(?:\\.\\d+)?)\\.[^/]+$");

    private Documents() {
    }

    static void register() {
        StubServer.route("GET", "/api/documents/version-check/([^/]+)", Documents::versionCheck);
        StubServer.route("GET", "/api/documents/(xml|legal/normal|legal/dcs)/([^/]+)", Documents::download);
    }

    private static File root() {
        return new File(StubServer.data(), "documents");
    }

    private static void versionCheck(HttpExchange exchange, Matcher path) throws IOException {
        float current;
        try {
            current = Float.parseFloat(StubServer.decode(path.group(1)));
        } catch (NumberFormatException e) {
            StubServer.sendJson(exchange, 400, StubServer.message("invalid version " + path.group(1)));
            return;
        }
        JsonObject answer = new JsonObject();
        float global = 0f;
        for (String[] type : TYPES) {
            JsonArray changed = new JsonArray();
            File[] documents = new File(root(), type[0]).listFiles(File::isDirectory);
            for (File document : documents == null ? new File[0] : documents) {
                File latest = latest(document);
                if (latest == null) {
                    continue;
                }
                float version = version(latest);
                global = Math.max(global, version);
                if (version > current) {
                    JsonObject file = new JsonObject();
                    file.addProperty("fileName", document.getName());
                    file.addProperty("version", version);
                    changed.add(file);
                }
            }
            answer.add(type[1], changed);
        }
        answer.addProperty("currentGlobalVersion", current);
        answer.addProperty("newGlobalVersion", global);
        StubServer.sendJson(exchange, 200, answer);
    }

    /** The highest version of the named document, its version in X-File-Version. */
    private static void download(HttpExchange exchange, Matcher path) throws IOException {
        String name = StubServer.decode(path.group(2));
        File[] documents = new File(root(), path.group(1)).listFiles(File::isDirectory);
        for (File document : documents == null ? new File[0] : documents) {
            File latest = document.getName().equalsIgnoreCase(name) ? latest(document) : null;
            if (latest != null) {
                Matcher version = VERSION.matcher(latest.getName());
                version.matches();
                StubServer.sendFile(exchange, latest, version.group(1));
                return;
            }
        }
        StubServer.sendJson(exchange, 404, StubServer.message("record not found: " + name));
    }

    private static File latest(File document) {
        File latest = null;
        File[] files = document.listFiles(f -> f.isFile() && VERSION.matcher(f.getName()).matches());
        for (File file : files == null ? new File[0] : files) {
            if (latest == null || version(file) > version(latest)) {
                latest = file;
            }
        }
        return latest;
    }

    private static float version(File file) {
        Matcher m = VERSION.matcher(file.getName());
        m.matches();
        return Float.parseFloat(m.group(1));
    }
}
