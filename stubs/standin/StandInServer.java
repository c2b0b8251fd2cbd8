package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's web server, which can't be had here: site.example's AndroidTutorials
 * endpoints and the post pages of course.site.example. It listens on 127.0.0.1 port 80 (stubs/hosts
 * points both names there) and computes every answer from a tab-separated data file.
 */
public class StandInServer {
    public static final String DATA = "stubs/formulas.txt";

    private final List<String[]> categories = new ArrayList<String[]>();
    private final List<String[]> posts = new ArrayList<String[]>();
    private final HttpServer server;

    public static StandInServer start(String dataFile) throws IOException {
        return new StandInServer(dataFile);
    }

    private StandInServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("category")) {
                categories.add(fields);
            } else if (fields[0].equals("post")) {
                posts.add(fields);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String category = formField(exchange, "category");
        int status = 200;
        String body;
        String type = "application/json";
        try {
            if (path.equals("/AndroidTutorials/GetFormulaCategories.php")) {
                JSONArray result = new JSONArray();
                for (String[] c : categories) {
                    result.put(new JSONObject().put("term_taxonomy_id", Integer.parseInt(c[1])).put("description", c[2]));
                }
                body = answer(result, "No categories found");
            } else if (path.equals("/AndroidTutorials/GetFormulaPosts.php")) {
                JSONArray result = new JSONArray();
                for (String[] p : postsOf(category)) {
                    result.put(new JSONObject().put("category", p[2]).put("post", p[4])
                            .put("post_id", Integer.parseInt(p[1])).put("post_title", p[4]));
                }
                body = answer(result, "No posts found for " + category);
            } else if (path.equals("/AndroidTutorials/get_sub_categories.php")) {
                Set<String> subCategories = new LinkedHashSet<String>();
                for (String[] p : postsOf(category)) {
                    subCategories.add(p[3]);
                }
                JSONArray result = new JSONArray();
                for (String subCategory : subCategories) {
                    result.put(new JSONObject().put("sub_category", subCategory));
                }
                body = answer(result, "No sub categories found for " + category);
            } else {
                type = "text/html";
                body = page(path.split("/"));
                if (body == null) {
                    status = 404;
                    body = "<html><body>Not found</body></html>";
                }
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String formField(HttpExchange exchange, String name) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            if (nameAndValue.length == 2 && nameAndValue[0].equals(name)) {
                return URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private List<String[]> postsOf(String category) {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] p : posts) {
            if (p[2].equalsIgnoreCase(category)) {
                found.add(p);
            }
        }
        return found;
    }

    private static String answer(JSONArray result, String message) throws Exception {
        if (result.length() == 0) {
            return new JSONObject().put("response_code", 404).put("message", message).toString();
        }
        return new JSONObject().put("response_code", 200).put("result", result).toString();
    }

    /** The page at /category/post/ or /category/sub category/post/, as slugs, or null. */
    private String page(String[] segments) {
        if (segments.length != 3 && segments.length != 4) {
            return null;
        }
        String postSlug = segments[segments.length - 1];
        for (String[] p : posts) {
            if (slug(p[2]).equals(slug(segments[1])) && slug(p[4]).equals(postSlug)
                    && (segments.length == 3 || slug(p[3]).equals(slug(segments[2])))) {
                return "<html><head><title>" + p[4] + "</title></head><body><h1>" + p[4] + "</h1><p>"
                        + p[2] + ", " + p[3] + "</p></body></html>";
            }
        }
        return null;
    }

    private static String slug(String name) {
        return name.replaceAll(" ", "-").toLowerCase();
    }
}
