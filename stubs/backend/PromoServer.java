// Stand-in for the promo backend (POST /Promo/get_appimages.php), which cannot be had: serves its own small app list and images.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class PromoServer {
    // id, subcat_id, name, image file, url
    private static final String[][] APPS = {
        {"1", "32", "Saree Photo Frames", "promo_saree.png", "https://play.google.com/store/apps/details?id=com.example.sareeframes"},
        {"2", "32", "Bridal Makeup Editor", "promo_bridal.png", "https://play.google.com/store/apps/details?id=com.example.bridalmakeup"},
        {"3", "33", "Men Suit Photo", "promo_mensuit.png", "https://play.google.com/store/apps/details?id=com.example.mensuit"},
        {"4", "34", "Kurti Designs", "promo_kurti.png", "https://play.google.com/store/apps/details?id=com.example.kurti"},
    };

    public static String start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            server.createContext("/Promo/get_appimages.php", ex -> list(ex, base));
            server.createContext("/images/", PromoServer::image);
            server.start();
            return base;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void list(HttpExchange ex, String base) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(405, -1);
            ex.close();
            return;
        }
        String subcat = null;
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], StandardCharsets.UTF_8).equals("subcat_id")) {
                subcat = URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        StringBuilder json = new StringBuilder("{\"app_images\":[");
        for (String[] app : APPS) {
            if (subcat != null && !subcat.equals(app[1])) continue;
            if (json.charAt(json.length() - 1) == '}') json.append(',');
            json.append("{\"id\":").append(app[0]).append(",\"name\":\"").append(app[2])
                .append("\",\"image\":\"").append(base).append("/images/").append(app[3])
                .append("\",\"url\":\"").append(app[4]).append("\"}");
        }
        send(ex, "application/json; charset=utf-8", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/images/".length());
        InputStream in = name.matches("[a-z0-9_]+\\.png") ? PromoServer.class.getResourceAsStream("/backend/images/" + name) : null;
        if (in == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        try (InputStream png = in) {
            send(ex, "image/png", png.readAllBytes());
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) {
        System.out.println(start() + "/Promo/get_appimages.php");
    }
}
