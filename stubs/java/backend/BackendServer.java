/*
 * Stand-in: a small working replacement of PE1's backend server, which can't be had. It serves one
 * endpoint for each PaymentApplicationApiCalls method on 127.0.0.1, keeps real state (users,
 * wallets, recharges, transfers, top-ups, withdrawals, orders, stock) seeded from stubs/seed.json,
 * computes every reply from that state, and serves each product image as a plain placeholder.
 * Tests and the start run it in-process and point the app at baseUrl() with the system property
 * PaymentApplicationApiCalls.BASE_URL_PROPERTY.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class BackendServer {

    /** The seed file's shape: every value a string, as the app's model classes hold them. */
    static class Seed {
        List<Map<String, String>> users, operators, shops, products;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String secret = Long.toHexString(random.nextLong());
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<Map<String, String>> operators, shops, products;
    private final List<Map<String, String>> recharges = new ArrayList<>(), transfers = new ArrayList<>(),
            topUps = new ArrayList<>(), withdrawals = new ArrayList<>(), orders = new ArrayList<>();
    private int nextId = 1;
    private final HttpServer server;

    private BackendServer() throws IOException {
        Seed seed = gson.fromJson(new InputStreamReader(BackendServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), Seed.class);
        for (Map<String, String> user : seed.users) {
            users.put(user.get("mobile"), new LinkedHashMap<>(user));
        }
        operators = seed.operators;
        shops = seed.shops;
        products = seed.products;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
    }

    /** Starts a server with the seed data on 127.0.0.1 and a free port. */
    public static BackendServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendServer backend = new BackendServer();
        backend.server.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int wallet(String mobile) {
        return Integer.parseInt(users.get(mobile).get("wallet"));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                send(exchange, 200, "image/png", placeholder(path));
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).trim());
                }
            }
            Map<String, Object> reply;
            synchronized (this) {
                reply = handle(path.substring(path.lastIndexOf('/') + 1), params);
            }
            if (reply == null) {
                send(exchange, 404, "application/json", "{\"status\":\"false\",\"message\":\"No such method\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", gson.toJson(reply(false, "message", e.toString())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> handle(String method, Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        Map<String, String> user = users.get(mobile);
        switch (method) {
            case "getOTP":
                if (mobile.isEmpty()) {
                    return reply(false, "message", "Mobile number required");
                }
                return reply(true, "otp", String.format("%04d", random.nextInt(10000)), "isExist", String.valueOf(user != null));
            case "RegisterRequest":
                if (mobile.isEmpty() || user != null) {
                    return reply(false, "result", "Mobile number already registered");
                }
                Map<String, String> created = new LinkedHashMap<>();
                for (String key : new String[]{"mobile", "name", "sirname", "email", "password", "pin"}) {
                    created.put(key, p.getOrDefault(key, ""));
                }
                created.put("pancardno", "");
                created.put("aadharno", "");
                created.put("wallet", "0");
                users.put(mobile, created);
                return reply(true, "result", "Registered Successfully");
            case "PassbookBalnce":
                if (user == null) {
                    return reply(false, "result", new ArrayList<>());
                }
                Map<String, String> profile = new LinkedHashMap<>(user);
                profile.remove("password");
                profile.remove("pin");
                return reply(true, "result", List.of(profile));
            case "OperatorIdRequest":
                List<Map<String, String>> ofType = rows(operators, op -> op.get("operator_type").equalsIgnoreCase(p.getOrDefault("operator_type", "")));
                return reply(!ofType.isEmpty(), "result", ofType);
            case "MobileRecharge":
                return recharge(user, p);
            case "rechargeHistory":
                return reply(true, "result", rows(recharges, row -> row.get("mobile").equals(mobile)));
            case "getChecksumAPI":
                return reply(true, "CHECKSUMHASH", checksum(p), "ORDER_ID", p.get("ORDER_ID"));
            case "updateWalletBalance":
                int credit = amount(p.get("amount"));
                if (user == null || credit <= 0) {
                    return reply(false, "result", "Wallet update failed");
                }
                changeWallet(user, credit);
                topUps.add(record("id", String.valueOf(nextId++), "mobile", mobile, "order_id", p.get("order_id"), "amount", String.valueOf(credit),
                        "datetime", p.getOrDefault("datetime", "").isEmpty() ? now() : p.get("datetime"), "bank", p.get("bank"), "txn_id", p.get("txn_id")));
                return reply(true, "result", "Wallet updated");
            case "addedMoneyHistoy":
                return reply(true, "result", rows(topUps, row -> row.get("mobile").equals(mobile)));
            case "RecieverExist":
                if (user == null) {
                    return reply(false, "result", "Receiver not registered");
                }
                return reply(true, "result", List.of(record("name", user.get("name"), "sirname", user.get("sirname"))));
            case "sendMoneyAPI":
                return send(p);
            case "sentMoneyHistory":
                return reply(true, "result", rows(transfers, row -> row.get("sender").equals(mobile)));
            case "receivedMoneyHistory":
                return reply(true, "result", rows(transfers, row -> row.get("receiver").equals(mobile)));
            case "withdrawRequest":
                int taken = amount(p.get("original_amount"));
                if (user == null || taken <= 0 || taken > wallet(user)) {
                    return reply(false, "result", "Insufficient wallet balance");
                }
                changeWallet(user, -taken);
                Map<String, String> withdrawal = record("sr_no", String.valueOf(nextId++));
                withdrawal.putAll(p);
                withdrawals.add(withdrawal);
                return reply(true, "result", "Withdraw request submitted");
            case "withdrawHistory":
                return reply(true, "result", rows(withdrawals, row -> row.get("mobile").equals(mobile)));
            case "changePassword":
            case "changePin":
                String field = method.equals("changePin") ? "pin" : "password";
                if (user == null || !user.get(field).equals(p.get("current"))) {
                    return reply(false, "result", "Current " + field + " does not match");
                }
                user.put(field, p.get("new"));
                return reply(true, "result", "Changed Successfully");
            case "kycUpdateApi":
                if (user == null) {
                    return reply(false, "result", "User not found");
                }
                user.put("pancardno", p.get("pancardno"));
                user.put("aadharno", p.get("aadharno"));
                return reply(true, "result", "KYC updated");
            case "forgotPin":
                return reply(user != null, "result", user != null ? "PIN sent to the registered mobile number" : "User not found");
            case "getAllCities":
                List<Map<String, String>> cities = new ArrayList<>();
                for (Map<String, String> shop : shops) {
                    Map<String, String> city = record("city", shop.get("city"));
                    if (!cities.contains(city)) {
                        cities.add(city);
                    }
                }
                return reply(true, "result", cities);
            case "getShops":
                List<Map<String, String>> inCity = rows(shops, shop -> shop.get("city").equalsIgnoreCase(p.getOrDefault("city", "")));
                return reply(!inCity.isEmpty(), "result", inCity);
            case "getProductsFromShops":
                return products(product -> product.get("shop_name").equals(p.get("shop_name")));
            case "getProductDetails":
                return products(product -> product.get("productid").equals(p.get("productid")));
            case "placeOrderID":
                return order(user, p);
            default:
                return null;
        }
    }

    private Map<String, Object> recharge(Map<String, String> user, Map<String, String> p) {
        List<Map<String, String>> operator = rows(operators, op -> op.get("opcode").equals(p.get("opcode")));
        int amount = amount(p.get("amount"));
        if (user == null || operator.isEmpty() || amount <= 0) {
            return reply(false, "message", "Invalid recharge request");
        }
        if (amount > wallet(user)) {
            return reply(false, "message", "Insufficient wallet balance");
        }
        changeWallet(user, -amount);
        recharges.add(record("recid", String.valueOf(nextId++), "mobile", user.get("mobile"), "mobileno", p.get("number"),
                "operatorid", p.get("opcode"), "apisource", operator.get(0).get("apisource"), "amount", String.valueOf(amount),
                "status", "SUCCESS", "reqtime", now(), "restime", now()));
        return reply(true, "message", "Recharge Successful");
    }

    private Map<String, Object> send(Map<String, String> p) {
        Map<String, String> sender = users.get(p.get("sender"));
        Map<String, String> receiver = users.get(p.get("receiver"));
        int amount = amount(p.get("amount"));
        if (sender == null || !sender.get("pin").equals(p.get("pin"))) {
            return reply(false, "result", "Invalid Pin");
        }
        if (receiver == null || receiver == sender || amount <= 0) {
            return reply(false, "result", "Invalid Receiver or Amount");
        }
        if (amount > wallet(sender)) {
            return reply(false, "result", "Wallet balance Insufficient");
        }
        changeWallet(sender, -amount);
        changeWallet(receiver, amount);
        transfers.add(record("id", String.valueOf(nextId++), "sender", p.get("sender"), "receiver", p.get("receiver"),
                "amount", String.valueOf(amount), "datetime", now()));
        return reply(true, "result", "Money Sent Successfully");
    }

    private Map<String, Object> order(Map<String, String> user, Map<String, String> p) {
        List<Map<String, String>> product = rows(products, row -> row.get("productid").equals(p.get("productid")));
        int quantity = amount(p.get("quantity"));
        if (user == null || product.isEmpty() || quantity <= 0) {
            return reply(false, "result", "Invalid order");
        }
        Map<String, String> item = product.get(0);
        int stock = Integer.parseInt(item.get("quantity"));
        int price = amount(item.get("price")) * quantity;
        if (quantity > stock) {
            return reply(false, "result", "Out of stock");
        }
        if (price > wallet(user)) {
            return reply(false, "result", "Insufficient wallet balance");
        }
        changeWallet(user, -price);
        item.put("quantity", String.valueOf(stock - quantity));
        orders.add(record("order_id", String.valueOf(nextId++), "mobile", user.get("mobile"), "productid", item.get("productid"),
                "quantity", String.valueOf(quantity), "amount", String.valueOf(price), "datetime", now()));
        return reply(true, "result", "Order Placed");
    }

    private Map<String, Object> products(Predicate<Map<String, String>> filter) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> product : rows(products, filter)) {
            Map<String, String> row = new LinkedHashMap<>(product);
            row.put("status", Integer.parseInt(product.get("quantity")) > 0 ? "In Stock" : "Out of Stock");
            List<String> urls = new ArrayList<>();
            for (String name : product.get("images").split(",")) {
                urls.add(baseUrl() + "images/" + name + ".png");
            }
            row.put("image", String.join(",", urls));
            row.remove("images");
            result.add(row);
        }
        return reply(!result.isEmpty(), "result", result);
    }

    /** The order's fields, sorted by name, hashed with this server's secret. */
    private String checksum(Map<String, String> p) {
        StringBuilder text = new StringBuilder(secret);
        for (Map.Entry<String, String> field : new TreeMap<>(p).entrySet()) {
            text.append('|').append(field.getKey()).append('=').append(field.getValue());
        }
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int wallet(Map<String, String> user) {
        return Integer.parseInt(user.get("wallet"));
    }

    private static void changeWallet(Map<String, String> user, int change) {
        user.put("wallet", String.valueOf(wallet(user) + change));
    }

    /** A positive amount rounded to whole rupees, or -1 when the text is no positive number. */
    private static int amount(String text) {
        try {
            BigDecimal value = new BigDecimal(text).setScale(0, RoundingMode.HALF_UP);
            return value.signum() > 0 ? value.intValueExact() : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static List<Map<String, String>> rows(List<Map<String, String>> table, Predicate<Map<String, String>> filter) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> row : table) {
            if (filter.test(row)) {
                result.add(row);
            }
        }
        return result;
    }

    private static Map<String, String> record(String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return row;
    }

    private static Map<String, Object> reply(boolean status, Object... keysAndValues) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", String.valueOf(status));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            reply.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A solid square whose colour follows the image's name. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
