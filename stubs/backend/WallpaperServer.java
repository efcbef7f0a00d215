// Stand-in for the app's wallpaper backend (the list behind SharedPref.baseUrl): serves its own placeholder images.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * POST .../api/get_wallpapers.php with form fields order and filter (SQL fragments over the table
 * aliased g) answers {"wallpapers":[{"id","image","image_extension"}]}; GET .../images/NAME serves
 * the pictures.
 */
public class WallpaperServer {
    private static final String[][] WALLPAPERS = {
            {"wall_red.png", "image/png"}, {"wall_green.png", "image/png"},
            {"wall_purple.gif", "image/gif"}, {"wall_blue.png", "image/png"},
            {"wall_yellow.png", "image/png"}};
    private static final AtomicInteger DATABASES = new AtomicInteger();

    public static String start() throws IOException, SQLException {
        Connection db = DriverManager.getConnection(
                "jdbc:h2:mem:wallpapers" + DATABASES.incrementAndGet() + ";MODE=MySQL;DB_CLOSE_DELAY=-1");
        db.createStatement().execute("CREATE TABLE tbl_gallery (id INT AUTO_INCREMENT PRIMARY KEY,"
                + " image VARCHAR(64) NOT NULL, image_extension VARCHAR(32) NOT NULL)");
        try (PreparedStatement insert =
                     db.prepareStatement("INSERT INTO tbl_gallery (image, image_extension) VALUES (?, ?)")) {
            for (String[] w : WALLPAPERS) {
                insert.setString(1, w[0]);
                insert.setString(2, w[1]);
                insert.executeUpdate();
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            try {
                String path = exchange.getRequestURI().getPath();
                if (path.endsWith("/api/get_wallpapers.php")) {
                    list(exchange, db, base);
                } else if (path.contains("/images/")) {
                    image(exchange, path.substring(path.lastIndexOf('/') + 1));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return base;
    }

    private static void list(HttpExchange exchange, Connection db, String base) throws IOException, SQLException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String filter = form.getOrDefault("filter", "").trim();
        // The app's order and filter fragments go into the query as sent.
        String sql = "SELECT g.id, g.image, g.image_extension FROM tbl_gallery g"
                + (filter.isEmpty() ? "" : " WHERE " + filter) + " " + form.getOrDefault("order", "");
        StringBuilder json = new StringBuilder("{\"wallpapers\":[");
        synchronized (db) {
            try (ResultSet rs = db.createStatement().executeQuery(sql)) {
                while (rs.next()) {
                    if (json.charAt(json.length() - 1) == '}') json.append(',');
                    json.append("{\"id\":").append(rs.getInt(1))
                            .append(",\"image\":\"").append(base).append("/images/").append(rs.getString(2))
                            .append("\",\"image_extension\":\"").append(rs.getString(3)).append("\"}");
                }
            }
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange exchange, String name) throws IOException {
        for (String[] w : WALLPAPERS) {
            if (w[0].equals(name)) {
                try (InputStream in = WallpaperServer.class.getResourceAsStream("/backend/images/" + name)) {
                    send(exchange, 200, w[1], in.readAllBytes());
                }
                return;
            }
        }
        send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Wallpaper backend at " + start() + " (set SharedPref.baseUrl to it)");
    }
}
