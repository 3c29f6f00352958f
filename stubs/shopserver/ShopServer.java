/*
 * Serves the shop's PHP endpoints from three in-memory lists: products are read from a CSV when
 * the server is built, and users and order lines are added by requests. An HTTPS server on a
 * loopback ephemeral port handles every path, and image paths get one fixed PNG file. A CONNECT
 * proxy, bound to the port in the https.proxyPort system property, answers each tunnel request
 * with a 200 line and then copies bytes both ways between the client and that server on two daemon
 * threads. Each request's URL-encoded body becomes a form map, and answer picks its reply by the
 * last path segment, reading an optional JSON array of objects from the form field named array.
 * The answer and addUser methods are synchronized on the instance, so the user and order id
 * counters advance one call at a time, while start and stop share the single running instance.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the shop's web server (shop.example and orders.example), which can't be had here.
 * An HTTPS server on 127.0.0.1 with the self-signed certificate in stubs/shop.p12, reached through
 * a small CONNECT proxy on 127.0.0.1 at the JVM's https.proxyPort. It keeps products (seeded from
 * stubs/products.csv), users and order lines in memory and computes every answer from them.
 * Run on its own: java shopserver.ShopServer (with -Dhttps.proxyPort=...).
 */
public class ShopServer {
    private static ShopServer running;
    public final List<Map<String, String>> products = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> users = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> orderLines = new CopyOnWriteArrayList<>();
    private int nextUserId = 1, nextOrderId = 1;
    private HttpsServer https;
    private ServerSocket proxy;

    /** Starts the server once per JVM, or again after stop(), and returns it. */
    public static synchronized ShopServer start() throws Exception {
        if (running == null) running = new ShopServer();
        return running;
    }

    private ShopServer() throws Exception {
        List<String> rows = Files.readAllLines(Path.of("stubs/products.csv"));
        String[] header = rows.get(0).split(",");
        for (String row : rows.subList(1, rows.size())) {
            Map<String, String> product = new LinkedHashMap<>();
            String[] values = row.split(",");
            for (int i = 0; i < header.length; i++) product.put(header[i], values[i]);
            product.put("product_image", "https://shop.example/android_remainder/images/" + values[0] + ".png");
            products.add(product);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/shop.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
        proxy = new ServerSocket();
        proxy.setReuseAddress(true);
        proxy.bind(new InetSocketAddress(loopback, Integer.getInteger("https.proxyPort")));
        daemon(this::acceptTunnels);
    }

    public static synchronized void stop() throws Exception {
        if (running == null) return;
        running.proxy.close();
        running.https.stop(0);
        running = null;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("shop server proxy on 127.0.0.1:" + Integer.getInteger("https.proxyPort"));
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }

    /** CONNECT host:443 -> "200 Connection established", then bytes both ways to the HTTPS server. */
    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                while (!head.toString().endsWith("\r\n\r\n")) {
                    int b = in.read();
                    if (b < 0) break;
                    head.append((char) b);
                }
                Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                InputStream fromServer = server.getInputStream();
                daemon(() -> pipe(in, server, client));
                daemon(() -> pipe(fromServer, client, server));
            } catch (Exception e) {
                // closed by stop(), or one client gave up
            }
        }
    }

    private static void pipe(InputStream in, Socket to, Socket from) {
        try (Socket a = to; Socket b = from) {
            in.transferTo(to.getOutputStream());
        } catch (Exception ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String file = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        byte[] answer;
        if (path.contains("/images/")) {
            answer = Files.readAllBytes(Path.of("stubs/product.png"));
        } else {
            answer = answer(file, form).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized String answer(String file, Map<String, String> form) {
        List<Map<String, String>> array = new ArrayList<>();
        if (form.containsKey("array")) {
            for (JsonElement element : JsonParser.parseString(form.get("array")).getAsJsonArray()) {
                Map<String, String> row = new LinkedHashMap<>();
                element.getAsJsonObject().entrySet().forEach(e -> row.put(e.getKey(), e.getValue().getAsString()));
                array.add(row);
            }
        }
        List<Map<String, String>> reply = new ArrayList<>();
        switch (file) {
            case "show_all_products.php":
                return new Gson().toJson(products);
            case "user_login.php":
                for (Map<String, String> user : users) {
                    if (user.get("registration_phone").equals(form.get("registration_phone"))
                            && user.get("registration_pass").equals(form.get("registration_pass"))
                            && user.get("registration_secret_value").equals(form.get("registration_secret_value"))) {
                        reply.add(user);
                    }
                }
                return reply.isEmpty() ? "Wrong phone or password" : new Gson().toJson(reply);
            case "user_registration.php":
                for (Map<String, String> user : users) {
                    if (user.get("registration_phone").equals(array.get(0).get("registration_phone"))) {
                        return "You are already exist";
                    }
                }
                addUser(array.get(0));
                return "Suecessfully saved";
            case "update_user.php":
                for (Map<String, String> user : users) {
                    if (user.get("registration_id").equals(array.get(0).get("registration_id"))) {
                        user.putAll(array.get(0));
                        return "Successfully updated";
                    }
                }
                return "No such user";
            case "order_key_create.php":
                return String.valueOf(orderLines.stream().map(line -> line.get("order_key")).distinct().count());
            case "user_order.php":
                for (Map<String, String> line : array) {
                    line.put("order_id", String.valueOf(nextOrderId++));
                    orderLines.add(line);
                }
                return "Order saved";
            case "all_order_of_user.php":
                List<String> keys = new ArrayList<>();
                for (Map<String, String> line : orderLines) {
                    if (line.get("registration_id").equals(form.get("registration_id")) && !keys.contains(line.get("order_key"))) {
                        keys.add(line.get("order_key"));
                        reply.add(Map.of("order_key", line.get("order_key"), "order_date", line.get("order_date")));
                    }
                }
                return new Gson().toJson(reply);
            case "all_product_of_order.php":
                for (Map<String, String> line : orderLines) {
                    if (line.get("order_key").equals(form.get("order_key"))) {
                        Map<String, String> item = new LinkedHashMap<>(product(line.get("product_id")));
                        item.put("order_id", line.get("order_id"));
                        item.put("quantity", line.get("quantity"));
                        reply.add(item);
                    }
                }
                return new Gson().toJson(reply);
            case "delete_order_of_user.php":
                return orderLines.removeIf(line -> line.get("order_id").equals(form.get("order_id"))) ? "Deleted" : "No such order";
            case "update_order_of_user.php":
                for (Map<String, String> line : orderLines) {
                    if (line.get("order_id").equals(form.get("order_id"))) {
                        line.put("quantity", form.get("quantity"));
                        return "Updated";
                    }
                }
                return "No such order";
            default:
                return "Not found";
        }
    }

    /** Stores a user under a new registration_id, as registration does. */
    public synchronized Map<String, String> addUser(Map<String, String> user) {
        user.put("registration_id", String.valueOf(nextUserId++));
        users.add(user);
        return user;
    }

    public Map<String, String> product(String productId) {
        return products.stream().filter(p -> p.get("product_id").equals(productId)).findFirst().orElseThrow();
    }
}
