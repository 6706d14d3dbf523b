/*
 * Stand-in for the Foody partner API server, which can't be had here: a small working replacement
 * that answers the twelve endpoints of the app's Retrofit_Interface on 127.0.0.1. Its state lives in
 * memory, loaded at start from seed.json (one hotel, its menu, tables, live and completed orders,
 * feedback and notifications; order dates count back from the day it starts), and every answer is
 * computed from that state and the request. OTPs it "sends" are printed to its console, which stands
 * in for SMS and e-mail. Replies are {"status":true,"data":...} or {"status":false,"error":"..."}.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=foodyapi.FoodyApiServer
 * (port from -Dfoody.port, 8088 by default).
 */
package foodyapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FoodyApiServer {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter GRAPH_DAY = DateTimeFormatter.ofPattern("dd MMM");
    private static final String[] LISTS = {"items", "add_ons", "category", "tables"};
    private static final String[] PREFIXES = {"item", "addon", "category", "table"};

    private final ObjectMapper mapper = new ObjectMapper();
    private final PrintStream console;
    private final HttpServer http;
    private final Map<String, Object> hotel;
    private final Map<String, List<Map<String, Object>>> menu = new HashMap<>();
    private final List<Map<String, Object>> orders;
    private final List<Map<String, Object>> feedbacks;
    private final List<Map<String, Object>> notifications;
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Boolean> verified = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Random random = new Random();

    @SuppressWarnings("unchecked")
    public FoodyApiServer(int port, PrintStream console) throws IOException {
        this.console = console;
        Map<String, Object> seed;
        try (InputStream in = resource("seed.json")) {
            seed = mapper.readValue(in, Map.class);
        }
        hotel = (Map<String, Object>) seed.get("hotel");
        for (String list : LISTS) {
            menu.put(list, (List<Map<String, Object>>) seed.get(list));
        }
        orders = (List<Map<String, Object>>) seed.get("orders");
        feedbacks = (List<Map<String, Object>>) seed.get("feedbacks");
        notifications = (List<Map<String, Object>>) seed.get("notifications");
        LocalDateTime now = LocalDateTime.now();
        for (Map<String, Object> order : orders) {
            LocalDateTime placed = order.containsKey("minutes_ago")
                    ? now.minusMinutes(Long.parseLong((String) order.get("minutes_ago")))
                    : now.minusDays(Long.parseLong((String) order.get("days_ago")));
            order.put("placed", placed);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        FoodyApiServer server = new FoodyApiServer(Integer.getInteger("foody.port", 8088), System.out);
        server.start();
        System.out.println("Foody partner API stand-in at " + server.baseUrl()
                + " (set -Dfoody.api_url to it); sign in with " + server.hotel.get("email") + " / " + server.hotel.get("password"));
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private static InputStream resource(String name) {
        return FoodyApiServer.class.getResourceAsStream("/foodyapi/" + name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("images/")) {
            try (InputStream image = resource(path.substring("images/".length()))) {
                if (image == null) {
                    send(exchange, 404, "image/png", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", image.readAllBytes());
                }
            }
            return;
        }
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Map<String, Object> reply;
        synchronized (this) {
            reply = answer(path, params);
        }
        send(exchange, reply == null ? 404 : 200, "application/json; charset=utf-8",
                mapper.writeValueAsBytes(reply == null ? error("Not found") : reply));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private Map<String, Object> answer(String path, Map<String, String> p) {
        switch (path) {
            case "Auth/hotel_login":
                return login(p);
            case "Auth/hotel_send_code":
                return sendCode(p);
            case "Auth/hotel_otp_check":
                return otpCheck(p);
            case "Auth/hotel_reset":
                return reset(p);
            case "auth/device_token":
                return deviceToken(p);
            case "hotel/order_info":
                Map<String, Object> order = findOrder(p.get("order_id"));
                return order == null ? error("Order not found") : ok(orderInfo(order));
            default:
        }
        if (!path.startsWith("hotel/")) {
            return null;
        }
        if (!hotel.get("hotel_id").equals(p.get("hotel_id"))) {
            return error("Invalid hotel");
        }
        switch (path) {
            case "hotel/hotel_order":
                return liveOrders(p.get("order_by"));
            case "hotel/hotel_completed_order":
                return completedOrders(p.get("from_date"), p.get("to_date"));
            case "hotel/hotel_menu_list":
                return menuList(p);
            case "hotel/hotel_food_update":
                return foodUpdate(p.get("type"), p.get("item_id"));
            case "hotel/hotel_user_response":
                return userResponses(p.get("from_date"), p.get("to_date"));
            case "hotel/hotel_notification":
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("notification_count", String.valueOf(notifications.size()));
                data.put("notifciations", notifications);
                return ok(data);
            default:
                return null;
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", true);
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> error(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", false);
        reply.put("error", message);
        return reply;
    }

    // ---- sign in, password reset, device token

    private Map<String, Object> login(Map<String, String> p) {
        if (!((String) hotel.get("email")).equalsIgnoreCase(p.get("email")) || !hotel.get("password").equals(p.get("password"))) {
            return error("Invalid email or password");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"hotel_id", "hotel_name", "ID", "email", "password", "phone_no", "logo", "photo",
                "street", "city", "password_status", "money_symbol"}) {
            data.put(key, hotel.get(key));
        }
        data.put("logo", baseUrl() + hotel.get("logo"));
        data.put("photo", baseUrl() + hotel.get("photo"));
        return ok(data);
    }

    /** The hotel's contact that the request names by its type (1 mobile, 2 e-mail), or null. */
    private String contact(Map<String, String> p) {
        if ("1".equals(p.get("type")) && hotel.get("phone_no").equals(p.get("mobile"))) {
            return "mobile " + p.get("mobile");
        }
        if ("2".equals(p.get("type")) && ((String) hotel.get("email")).equalsIgnoreCase(p.get("email"))) {
            return "email " + p.get("email").toLowerCase();
        }
        return null;
    }

    private Map<String, Object> sendCode(Map<String, String> p) {
        String contact = contact(p);
        if (contact == null) {
            return error("1".equals(p.get("type")) ? "This mobile number is not registered" : "This email address is not registered");
        }
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(contact, otp);
        verified.put(contact, false);
        console.println("OTP for " + contact + ": " + otp);
        return ok("OTP sent to your " + contact.substring(0, contact.indexOf(' ')));
    }

    private Map<String, Object> otpCheck(Map<String, String> p) {
        String contact = contact(p);
        if (contact == null || !otps.containsKey(contact) || !otps.get(contact).equals(p.get("otp"))) {
            return error("Invalid OTP");
        }
        otps.remove(contact);
        verified.put(contact, true);
        return ok("OTP verified");
    }

    private Map<String, Object> reset(Map<String, String> p) {
        String contact = contact(p);
        if (contact == null || !verified.getOrDefault(contact, false)) {
            return error("Please verify the OTP first");
        }
        verified.remove(contact);
        hotel.put("password", p.get("password"));
        return ok("Your password has been changed");
    }

    private Map<String, Object> deviceToken(Map<String, String> p) {
        if (!hotel.get("hotel_id").equals(p.get("user_id"))) {
            return error("Invalid hotel");
        }
        deviceTokens.put(p.get("user_id"), p.get("device_token"));
        return ok("Device token saved");
    }

    /** The device token last sent for that hotel, or null. */
    public synchronized String deviceTokenOf(String hotelId) {
        return deviceTokens.get(hotelId);
    }

    // ---- orders

    private Map<String, Object> findOrder(String orderId) {
        for (Map<String, Object> order : orders) {
            if (order.get("order_id").equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    private static BigDecimal amount(Object value) {
        return new BigDecimal((String) value);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("items");
    }

    private static BigDecimal lineTotal(Map<String, Object> line) {
        return amount(line.get("price")).add(amount(line.get("options_price"))).multiply(amount(line.get("quantity")));
    }

    private BigDecimal subTotal(Map<String, Object> order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> line : lines(order)) {
            sum = sum.add(lineTotal(line));
        }
        return sum;
    }

    private BigDecimal tax(Map<String, Object> order, String which) {
        return subTotal(order).multiply(amount(hotel.get(which))).divide(BigDecimal.valueOf(100));
    }

    private BigDecimal total(Map<String, Object> order) {
        return subTotal(order).subtract(amount(order.get("discount"))).subtract(amount(order.get("offer_amount")))
                .add(amount(order.get("takeaway_charge"))).add(tax(order, "cgst")).add(tax(order, "sgst"));
    }

    private static boolean dineIn(Map<String, Object> order) {
        return "1".equals(order.get("order_type"));
    }

    private static LocalDateTime placed(Map<String, Object> order) {
        return (LocalDateTime) order.get("placed");
    }

    private Map<String, Object> orderInfo(Map<String, Object> order) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order_id", order.get("order_id"));
        data.put("order_status", order.get("status"));
        data.put("ref_no", "REF" + ((String) order.get("order_id")).replaceAll("\\D", ""));
        data.put("order_type", order.get("order_type"));
        data.put("customer_name", order.get("customer_name"));
        data.put("customer_phone", order.get("customer_phone"));
        int count = 0;
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> line : lines(order)) {
            count += Integer.parseInt((String) line.get("quantity"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", String.valueOf(items.size() + 1));
            item.put("name", line.get("name"));
            item.put("food_type", line.get("food_type"));
            item.put("price", line.get("price"));
            item.put("quantity", line.get("quantity"));
            item.put("options_price", line.get("options_price"));
            item.put("status", "1");
            item.put("total_price", money(lineTotal(line)));
            item.put("option_names", line.get("option_names"));
            item.put("type", "1");
            items.add(item);
        }
        data.put("total_items", String.valueOf(count));
        data.put("sub_total", money(subTotal(order)));
        data.put("total_amount", money(total(order)));
        Map<String, Object> tax = new LinkedHashMap<>();
        tax.put("cgst", money(tax(order, "cgst")));
        tax.put("sgst", money(tax(order, "sgst")));
        tax.put("discount", order.get("discount"));
        tax.put("offer_amount", order.get("offer_amount"));
        tax.put("takeaway_charge", order.get("takeaway_charge"));
        data.put("tax", tax);
        data.put("hotel_id", hotel.get("hotel_id"));
        data.put("branch_id", hotel.get("branch_id"));
        data.put("hotel_name", hotel.get("hotel_name"));
        data.put("street", hotel.get("street"));
        data.put("city", hotel.get("city"));
        data.put("hotel_phonenumber", hotel.get("phone_no"));
        data.put("items", items);
        data.put("table_number", dineIn(order) ? order.get("table_name") : "");
        data.put("waiting_number", String.valueOf(orders.indexOf(order) + 1));
        data.put("pick_pay_time", order.get("pickup_time"));
        data.put("cgst", hotel.get("cgst") + "%");
        data.put("sgst", hotel.get("sgst") + "%");
        return data;
    }

    private Map<String, Object> liveOrders(String orderBy) {
        List<Map<String, Object>> live = new ArrayList<>();
        for (Map<String, Object> order : orders) {
            if ("live".equals(order.get("status"))) {
                live.add(order);
            }
        }
        Comparator<Map<String, Object>> oldestFirst = Comparator.comparing(FoodyApiServer::placed);
        live.sort("2".equals(orderBy) ? oldestFirst : oldestFirst.reversed());
        Map<String, Object> data = new LinkedHashMap<>();
        for (boolean dineIn : new boolean[]{true, false}) {
            List<Map<String, Object>> rows = new ArrayList<>();
            BigDecimal net = BigDecimal.ZERO;
            for (Map<String, Object> order : live) {
                if (dineIn(order) != dineIn) {
                    continue;
                }
                BigDecimal total = total(order);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("order_id", order.get("order_id"));
                row.put("table_name", order.get("table_name"));
                row.put("total_amount", money(total));
                row.put("pickup_time", order.get("pickup_time"));
                long minutes = java.time.Duration.between(placed(order), LocalDateTime.now()).toMinutes();
                row.put("order_ago", minutes + " mins ago");
                rows.add(row);
                net = net.add(total);
            }
            String prefix = dineIn ? "dine_in" : "pay_pick";
            data.put(prefix + "_count", String.valueOf(rows.size()));
            data.put(prefix + "_orders", rows);
            data.put(dineIn ? "net_dinein_total" : "net_pay_pick_total", money(net));
        }
        return ok(data);
    }

    private Map<String, Object> completedOrders(String from, String to) {
        LocalDate first;
        LocalDate last;
        try {
            first = LocalDate.parse(from, DAY);
            last = LocalDate.parse(to, DAY);
        } catch (DateTimeParseException | NullPointerException e) {
            return error("Please choose a valid date range");
        }
        List<Map<String, Object>> details = new ArrayList<>();
        TreeMap<LocalDate, BigDecimal[]> days = new TreeMap<>();
        BigDecimal revenue = BigDecimal.ZERO;
        for (Map<String, Object> order : orders) {
            LocalDate day = placed(order).toLocalDate();
            if (!"completed".equals(order.get("status")) || day.isBefore(first) || day.isAfter(last)) {
                continue;
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("order_id", order.get("order_id"));
            detail.put("order_date", day.format(DAY));
            details.add(detail);
            BigDecimal total = total(order);
            BigDecimal[] countAndRevenue = days.computeIfAbsent(day, d -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            countAndRevenue[0] = countAndRevenue[0].add(BigDecimal.ONE);
            countAndRevenue[1] = countAndRevenue[1].add(total);
            revenue = revenue.add(total);
        }
        List<Map<String, Object>> graph = new ArrayList<>();
        for (Map.Entry<LocalDate, BigDecimal[]> day : days.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", day.getKey().format(GRAPH_DAY));
            row.put("count", day.getValue()[0].toPlainString());
            row.put("revenue", money(day.getValue()[1]));
            graph.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hotel_name", hotel.get("hotel_name"));
        data.put("ID", hotel.get("ID"));
        data.put("money_symbol", hotel.get("money_symbol"));
        data.put("total_revenue", money(revenue));
        data.put("orders_count", String.valueOf(details.size()));
        data.put("total_days", String.valueOf(Math.max(0, last.toEpochDay() - first.toEpochDay() + 1)));
        data.put("order_detail", details);
        data.put("graph", graph);
        return ok(data);
    }

    // ---- menu

    private Map<String, Object> menuList(Map<String, String> p) {
        if ("2".equals(p.get("reset"))) {
            for (int i = 0; i < LISTS.length; i++) {
                for (Map<String, Object> row : menu.get(LISTS[i])) {
                    row.put(PREFIXES[i] + "_status", "available");
                }
            }
        }
        String query = p.getOrDefault("query", "").trim().toLowerCase();
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < LISTS.length; i++) {
            String type = String.valueOf(i + 1);
            boolean filtered = type.equals(p.get("type")) && !query.isEmpty();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : menu.get(LISTS[i])) {
                if (!filtered || ((String) row.get(PREFIXES[i] + "_name")).toLowerCase().contains(query)) {
                    Map<String, Object> copy = new LinkedHashMap<>();
                    copy.put("type", type);
                    copy.putAll(row);
                    rows.add(copy);
                }
            }
            data.put(LISTS[i], rows);
        }
        return ok(data);
    }

    private Map<String, Object> foodUpdate(String type, String id) {
        int list = Arrays.asList("1", "2", "3", "4").indexOf(type);
        if (list >= 0) {
            for (Map<String, Object> row : menu.get(LISTS[list])) {
                if (row.get(PREFIXES[list] + "_id").equals(id)) {
                    String status = PREFIXES[list] + "_status";
                    row.put(status, "available".equals(row.get(status)) ? "not_available" : "available");
                    return ok("Status updated");
                }
            }
        }
        return error("Item not found");
    }

    // ---- feedback

    private Map<String, Object> userResponses(String from, String to) {
        LocalDate first = null;
        LocalDate last = null;
        if (from != null && !from.isEmpty() && to != null && !to.isEmpty()) {
            try {
                first = LocalDate.parse(from, DAY);
                last = LocalDate.parse(to, DAY);
            } catch (DateTimeParseException e) {
                return error("Please choose a valid date range");
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> feedback : feedbacks) {
            Map<String, Object> order = findOrder((String) feedback.get("order_id"));
            LocalDate day = placed(order).toLocalDate();
            if (first != null && (day.isBefore(first) || day.isAfter(last))) {
                continue;
            }
            int count = 0;
            for (Map<String, Object> line : lines(order)) {
                count += Integer.parseInt((String) line.get("quantity"));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("order_type", order.get("order_type"));
            row.put("table_name", order.get("table_name"));
            row.put("pickup_time", order.get("pickup_time"));
            row.put("money_symbol", hotel.get("money_symbol"));
            row.put("total_amount", money(total(order)));
            row.put("item_quantity", String.valueOf(count));
            row.put("order_id", order.get("order_id"));
            row.put("subject", feedback.get("subject"));
            row.put("message", feedback.get("message"));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("feedbacks", rows);
        return ok(data);
    }
}
