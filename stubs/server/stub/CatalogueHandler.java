package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the theme catalogue API (com.obtetix.lib.kika.request.RequestManager). Answers each
 * endpoint from stubs/data/catalogue.json (or the data file {@link #CATALOGUE_PROPERTY} names),
 * picking the section's list by the request's key or category (an unknown one gets an empty list, a missing one a 400), and serves the images the
 * items name under /img/ as PNGs of one solid colour an item. "{base}" in the data stands for this server's URL.
 */
public final class CatalogueHandler implements HttpHandler {

    /** path, catalogue section, selecting query parameter (or none), list field, wrapped in ResultData */
    private static final String[][] ENDPOINTS = {
            {"/recommend", "recommend", "key", "resource_list", "wrap"},
            {"/template", "template", "key", "layout_list", "wrap"},
            {"/launcher/category/themes", "launcher_category_themes", "key", "launcher_list", "wrap"},
            {"/locker/list", "locker_list", null, "resource_list", "wrap"},
            {"/category/page", "category_page", null, "layout_list", "wrap"},
            {"/wallpaper/list", "wallpaper", "category", "theme_list", ""},
            {"/wallpaper/category", "wallpaper_category", null, "theme_list", ""},
    };

    public static final String CATALOGUE_PROPERTY = "stub.catalogue";

    /** Placeholder colours, light enough for the texts laid over the images, the items taking them in their order in the data. */
    private static final int[] COLOURS = {0xFF90CAF9, 0xFFA5D6A7, 0xFFFFCC80, 0xFFCE93D8, 0xFF80CBC4, 0xFFEF9A9A, 0xFFFFF59D, 0xFFB0BEC5};

    /** An item's image path: the item's name, then -preview or -thumb for its other images. */
    private static final Pattern ITEM_IMAGE = Pattern.compile("img/([\\w-]+?)(?:-preview|-thumb)?\\.\\w+");

    private static final int IMAGE_SIZE = 16;

    private final String mBaseUrl;

    private CatalogueHandler(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    static void register(String baseUrl) {
        CatalogueHandler handler = new CatalogueHandler(baseUrl);
        for (String[] endpoint : ENDPOINTS) {
            StubServer.handle(endpoint[0], handler);
        }
        StubServer.handle("/img/", handler);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            StubServer.send(exchange, 200, "image/png", itemPng(path));
            return;
        }
        for (String[] endpoint : ENDPOINTS) {
            if (endpoint[0].equals(path)) {
                answer(exchange, endpoint);
                return;
            }
        }
        StubServer.send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
    }

    private void answer(HttpExchange exchange, String[] endpoint) throws IOException {
        JsonElement section = catalogue().get(endpoint[1]);
        JsonArray list = new JsonArray();
        if (endpoint[2] != null) {
            Map<String, String> query = StubServer.query(exchange);
            String selector = query.get(endpoint[2]);
            if (selector == null || selector.isEmpty()) {
                JsonObject error = new JsonObject();
                error.addProperty("errorCode", 400);
                error.addProperty("errorMsg", "missing " + endpoint[2]);
                StubServer.send(exchange, 400, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (section != null && section.getAsJsonObject().has(selector)) {
                list = section.getAsJsonObject().getAsJsonArray(selector);
            }
        } else if (section != null) {
            list = section.getAsJsonArray();
        }
        JsonObject body = new JsonObject();
        body.add(endpoint[3], list);
        if (!endpoint[4].isEmpty()) {
            JsonObject result = new JsonObject();
            result.addProperty("errorCode", 0);
            result.addProperty("errorMsg", "");
            result.add("data", body);
            body = result;
        }
        String json = body.toString().replace("{base}", mBaseUrl);
        StubServer.send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The data file is catalogue.json, or the one the system property {@link #CATALOGUE_PROPERTY} names. */
    private static String catalogueText() throws IOException {
        String name = System.getProperty(CATALOGUE_PROPERTY, "catalogue.json");
        return new String(StubServer.data(name), StandardCharsets.UTF_8);
    }

    private static JsonObject catalogue() throws IOException {
        return JsonParser.parseString(catalogueText()).getAsJsonObject();
    }

    /** A solid square in the item's colour, so that neighbouring items tell apart and an item's images match. */
    private static byte[] itemPng(String path) throws IOException {
        List<String> items = new ArrayList<>();
        Matcher matcher = ITEM_IMAGE.matcher(catalogueText());
        while (matcher.find()) {
            if (!items.contains(matcher.group(1))) {
                items.add(matcher.group(1));
            }
        }
        Matcher image = ITEM_IMAGE.matcher(path);
        int item = image.find() ? items.indexOf(image.group(1)) : -1;
        int[] pixels = new int[IMAGE_SIZE * IMAGE_SIZE];
        Arrays.fill(pixels, COLOURS[Math.floorMod(item, COLOURS.length)]);
        BufferedImage png = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_ARGB);
        png.setRGB(0, 0, IMAGE_SIZE, IMAGE_SIZE, pixels, 0, IMAGE_SIZE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(png, "png", out);
        return out.toByteArray();
    }
}
