// A stand-in for the app's PHP backend (com.brivinor.admin), for local runs only.
// It keeps all data in memory, seeded from seed.txt at start; nothing is written back.
// Run from the checkout root: java stubs/backend/Backend.java 8080 [path/to/seed.txt]
// (binds 127.0.0.1 only; the app's base URL is then http://127.0.0.1:8080/).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Serves an admin web interface over HTTP by routing each request path through dispatch to a
 * handler, after parseRequest merges query, form and multipart fields into a Req and resolves the
 * PHPSESSID cookie to a logged-in user. Login and password change skip the session check. Any
 * other routed path without a session gets the login page, and unknown paths get 404. Handlers
 * read and change the shared static maps of users, shops, cards and payments, which loadSeed fills
 * before the server starts. They answer with HTML pages, HTML fragments, JSON of the form {status,
 * message}, or, for ID card generation, a PDF or ZIP covering one batch of up to 40 of a shop's
 * cards. A thrown exception becomes a 500 plain-text reply.
 */
public class Backend {
    static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8, LATIN = StandardCharsets.ISO_8859_1;

    static class User { String name, pass, role; }
    static class Shop { String no, name, owner, address, contact, updated; }
    static class Card { String no, name, gender, mobile, address, shop, type, members, status, txn, reqTime, reason, rejectedAt; }
    static class Payment { String txn, card, method, date; BigDecimal amount; }
    static class Part { String name, filename; byte[] data; }

    /** One request: its merged query/form/multipart text fields, file parts and session user. */
    static class Req {
        HttpExchange ex;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        User user;
        String raw(String k) { List<String> v = params.get(k); return v == null ? "" : v.get(0); }
        String p(String k) { return raw(k).trim(); }
        List<String> all(String k) { return params.getOrDefault(k, List.of()); }
    }

    interface Handler { void handle(Req r) throws Exception; }

    // Data; the server's default executor runs every exchange on one thread, so no locking.
    static final Map<String, User> users = new LinkedHashMap<>();
    static final Map<String, Shop> shops = new TreeMap<>(Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
    static final Map<String, Card> cards = new TreeMap<>();
    static final List<Payment> payments = new ArrayList<>();
    static final Map<String, User> sessions = new HashMap<>();
    static final Set<String> FREEZE_STATES = Set.of("PENDING", "FROZEN", "REJECTED");
    static final int PAGE_SIZE = 10, BATCH_SIZE = 40;
    static final Map<String, Handler> ROUTES = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path seed = args.length > 1 ? Path.of(args[1]) : Path.of("stubs/backend/seed.txt");
        if (args.length < 2 && !Files.exists(seed)) seed = Path.of("seed.txt");
        loadSeed(seed);
        ROUTES.put("/admin_home.php", Backend::home);
        ROUTES.put("/admin_freeze.php", Backend::freezePage);
        ROUTES.put("/fetch_frozen_cards_chunked.php", Backend::frozenChunk);
        ROUTES.put("/approve_freeze.php", r -> transition(r, "PENDING", "FROZEN", "frozen"));
        ROUTES.put("/unfreeze_card.php", r -> transition(r, "FROZEN", "ACTIVE", "unfrozen"));
        ROUTES.put("/reject_card.php", r -> transition(r, "PENDING", "REJECTED", "rejected"));
        ROUTES.put("/bulk_freeze_action.php", Backend::bulkFreeze);
        ROUTES.put("/fetch_single_shop.php", Backend::singleShop);
        ROUTES.put("/update_shop.php", Backend::updateShop);
        ROUTES.put("/delete_shop.php", Backend::deleteShop);
        ROUTES.put("/fetch_ration_cards_by_shop.php", Backend::cardsByShop);
        ROUTES.put("/delete_ration_card.php", Backend::deleteCard);
        ROUTES.put("/process_upload_cards.php", Backend::uploadCards);
        ROUTES.put("/process_upload_shops.php", Backend::uploadShops);
        ROUTES.put("/fetch_cardcount.php", Backend::cardCount);
        ROUTES.put("/generate_rationcards_pdf.php", r -> generate(r, true));
        ROUTES.put("/generate_rationcards.php", r -> generate(r, false));
        ROUTES.put("/fetch_payments.php", Backend::paymentsPage);
        ROUTES.put("/admin_rejected_ration_cards.php", Backend::rejectedPage);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::dispatch);
        server.start();
        System.out.printf("Backend stand-in on http://127.0.0.1:%d/ (%d users, %d shops, %d cards, %d payments from %s)%n",
                port, users.size(), shops.size(), cards.size(), payments.size(), seed);
    }

    // ---- seed ----

    static void loadSeed(Path file) throws IOException {
        for (String line : Files.readAllLines(file, UTF8)) {
            if (line.isBlank() || line.strip().startsWith("#")) continue;
            String[] v = Arrays.copyOf(line.split("\\|", -1), 15);       // missing trailing fields become ""
            for (int i = 0; i < v.length; i++) v[i] = v[i] == null ? "" : v[i].trim();
            switch (v[0]) {
                case "user" -> { User u = new User(); u.name = v[1]; u.pass = v[2]; u.role = v[3]; users.put(u.name, u); }
                case "shop" -> { Shop s = shop(v[1], v[2], v[3], v[4], v[5]); s.updated = v[6]; shops.put(s.no, s); }
                case "card" -> {
                    Card c = card(v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8]);
                    c.status = v[9]; c.txn = v[10]; c.reqTime = v[11]; c.reason = v[12]; c.rejectedAt = v[13]; cards.put(c.no, c);
                }
                case "payment" -> {
                    Payment p = new Payment();
                    p.txn = v[1]; p.card = v[2]; p.method = v[3]; p.amount = new BigDecimal(v[4]); p.date = v[5]; payments.add(p);
                }
                default -> throw new IllegalArgumentException("Bad seed line: " + line);
            }
        }
    }

    static Shop shop(String no, String name, String owner, String address, String contact) {
        Shop s = new Shop();
        s.no = no; s.name = name; s.owner = owner; s.address = address; s.contact = contact; s.updated = today();
        return s;
    }

    static Card card(String no, String name, String gender, String mobile, String address, String shop, String type, String members) {
        Card c = new Card();
        c.no = no; c.name = name; c.gender = gender; c.mobile = mobile; c.address = address; c.shop = shop; c.type = type;
        c.members = members; c.status = "ACTIVE"; c.txn = ""; c.reqTime = ""; c.reason = ""; c.rejectedAt = "";
        return c;
    }

    // ---- dispatch, sessions, login ----

    static void dispatch(HttpExchange ex) throws IOException {
        try {
            Req r = parseRequest(ex);
            String path = ex.getRequestURI().getPath();
            Handler h = ROUTES.get(path);
            if (path.equals("/superadmin_login.php")) login(r);
            else if (path.equals("/change_password.php")) changePassword(r);
            else if (h == null) send(ex, 404, "text/plain; charset=UTF-8", "Not found".getBytes(UTF8));
            else if (r.user == null) sendHtml(r, 200, loginPage(""));
            else h.handle(r);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=UTF-8", ("Server error: " + e).getBytes(UTF8));
        } finally { ex.close(); }
    }

    static void login(Req r) throws IOException {
        if (r.ex.getRequestMethod().equals("GET")) { sendHtml(r, 200, loginPage("")); return; }
        User u = users.get(r.p("uid"));
        if (u == null || !u.pass.equals(r.raw("pass"))) { sendHtml(r, 200, loginPage("Invalid username or password")); return; }
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u);
        r.ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; Path=/; HttpOnly");
        boolean sa = u.role.equals("superadmin");
        String title = sa ? "Super Admin Dashboard" : "Staff Dashboard";
        String link = sa ? "superadmin_dashboard.php" : "staff_dashboard.php";
        sendHtml(r, 200, page(title, "<h1>" + title + "</h1><p>Welcome, " + h(u.name) + "</p><a href=\"" + link + "\">Open dashboard</a>"));
    }

    /** The login page: says "Login", and never names a dashboard (the app reads those as success). */
    static String loginPage(String error) {
        return page("Login", "<h2>Login</h2>" + (error.isEmpty() ? "" : "<p class=\"error\">" + h(error) + "</p>")
                + "<form method=\"post\" action=\"superadmin_login.php\"><input name=\"uid\" placeholder=\"Username\">"
                + "<input type=\"password\" name=\"pass\" placeholder=\"Password\"><button type=\"submit\">Login</button></form>");
    }

    static void changePassword(Req r) throws IOException {
        String uid = r.p("uid"), oldPass = r.raw("old_pass"), newPass = r.raw("new_pass");
        if (uid.isEmpty() || oldPass.isBlank() || newPass.isBlank()) { json(r, 200, false, "All fields are required"); return; }
        User u = users.get(uid);
        if (u == null || !u.pass.equals(oldPass)) { json(r, 200, false, "Invalid username or old password"); return; }
        u.pass = newPass;                                   // the next login needs the new password
        json(r, 200, true, "Password updated");
    }

    // ---- dashboard and freeze requests ----

    static void home(Req r) throws IOException {
        long frozen = cards.values().stream().filter(c -> c.status.equals("FROZEN")).count();
        BigDecimal total = payments.stream().map(p -> p.amount).reduce(BigDecimal.ZERO, BigDecimal::add);
        sendHtml(r, 200, page("Dashboard", "<h2>Dashboard</h2>"
                + "<div>Shops: <span id=\"shopCount\">" + shops.size() + "</span></div>"
                + "<div>Ration cards: <span id=\"cardCount\">" + cards.size() + "</span></div>"
                + "<div>Frozen cards: <span id=\"frozenCount\">" + frozen + "</span></div>"
                + "<div>Payments: <span id=\"paymentTotal\">" + money(total) + "</span></div>"));
    }

    /** Shop list for the freeze screen; must not contain the word "login" (the app takes it as expiry). */
    static void freezePage(Req r) throws IOException {
        String options = shops.values().stream()
                .map(s -> "<option value=\"" + h(s.no) + "\">" + h(s.no + " - " + s.name) + "</option>")
                .collect(Collectors.joining());
        sendHtml(r, 200, page("Freeze Requests", "<h2>Freeze Requests</h2><select id=\"shopSelect\" name=\"shop_no\">" + options + "</select>"));
    }

    static void frozenChunk(Req r) throws IOException {
        int pageNo = Math.max(1, parseInt(r.p("page"), 1));
        String shop = r.p("shop_no"), term = r.p("term").toLowerCase(Locale.ROOT);
        List<Card> match = cards.values().stream()
                .filter(c -> FREEZE_STATES.contains(c.status))
                .filter(c -> shop.isEmpty() || c.shop.equals(shop))
                .filter(c -> term.isEmpty() || c.no.toLowerCase(Locale.ROOT).contains(term) || c.name.toLowerCase(Locale.ROOT).contains(term))
                .collect(Collectors.toList());
        int from = Math.min((pageNo - 1) * PAGE_SIZE, match.size()), to = Math.min(from + PAGE_SIZE, match.size());
        StringBuilder html = new StringBuilder();
        for (Card c : match.subList(from, to)) {
            String no = h(c.no);
            String status = "<span class=\"badge " + badgeClass(c.status) + "\">" + h(c.status) + "</span>"
                    + (c.status.equals("REJECTED") ? "<div class=\"text-danger small\">" + h(c.reason) + "</div>" : "");
            String actions = switch (c.status) {
                case "PENDING" -> "<button class=\"btn btn-success\" onclick=\"approveFreeze('" + no + "')\">Approve</button>"
                        + "<button class=\"btn btn-danger\" onclick=\"rejectCard('" + no + "')\">Reject</button>";
                case "FROZEN" -> "<button class=\"btn btn-warning\" onclick=\"unfreezeCard('" + no + "')\">Unfreeze</button>";
                default -> "-";
            };
            html.append("<tr><td><input type=\"checkbox\" class=\"selectCard\" value=\"").append(no).append("\"></td>")
                .append(td(c.no)).append(td(c.name)).append("<td>").append(status).append("</td><td>").append(actions).append("</td>")
                .append(td(c.type)).append(td(c.members)).append(td(c.shop)).append(td(c.txn)).append(td(c.reqTime)).append(td(c.address))
                .append("</tr>");
        }
        sendJson(r, 200, "{\"html\":" + js(html.toString()) + ",\"hasMore\":" + (to < match.size()) + "}");
    }

    static String badgeClass(String status) {
        return Map.of("PENDING", "bg-info", "FROZEN", "bg-secondary", "REJECTED", "bg-danger").getOrDefault(status, "bg-success");
    }

    /** approve (PENDING -> FROZEN), unfreeze (FROZEN -> ACTIVE), reject (PENDING -> REJECTED, needs a reason). */
    static void transition(Req r, String from, String to, String verb) throws IOException {
        Card c = cards.get(r.p("card_no"));
        if (c == null) { json(r, 200, false, "Card not found: " + r.p("card_no")); return; }
        if (!c.status.equals(from)) { json(r, 200, false, "Card " + c.no + " is " + c.status + "; only " + from + " cards can be " + verb); return; }
        if (to.equals("REJECTED") && r.p("reason").isEmpty()) { json(r, 200, false, "Reason is required"); return; }
        setStatus(c, to);
        if (to.equals("REJECTED")) { c.reason = r.p("reason"); c.rejectedAt = now(); }
        json(r, 200, true, "Card " + c.no + " " + verb);
    }

    static void setStatus(Card c, String status) {
        c.status = status;
        if (!status.equals("REJECTED")) { c.reason = ""; c.rejectedAt = ""; }
    }

    /** All or nothing: every listed card must exist and allow the action, or nothing changes. */
    static void bulkFreeze(Req r) throws IOException {
        Set<String> list = new LinkedHashSet<>();
        for (String s : r.all("cards[]")) if (!s.isBlank()) list.add(s.trim());
        String action = r.p("action");
        if (list.isEmpty()) { json(r, 200, false, "No cards selected"); return; }
        if (!action.equals("FROZEN") && !action.equals("UNFREEZE")) { json(r, 200, false, "Unknown action: " + action); return; }
        boolean freeze = action.equals("FROZEN");
        for (String no : list) {
            Card c = cards.get(no);
            if (c == null) { json(r, 200, false, "Card not found: " + no); return; }
            if (freeze && c.status.equals("FROZEN")) { json(r, 200, false, "Card " + no + " is already FROZEN"); return; }
            if (!freeze && !c.status.equals("FROZEN")) { json(r, 200, false, "Card " + no + " is " + c.status + ", not FROZEN"); return; }
        }
        for (String no : list) setStatus(cards.get(no), freeze ? "FROZEN" : "ACTIVE");
        json(r, 200, true, list.size() + " card(s) " + (freeze ? "frozen" : "unfrozen"));
    }

    // ---- shops ----

    static void singleShop(Req r) throws IOException {
        Shop s = shops.get(r.p("shop_no"));
        if (s == null) { sendHtml(r, 200, ""); return; }
        String no = h(s.no);
        sendHtml(r, 200, "<tr><td></td><td>1</td>" + td(s.no) + input("shop_name", s.name) + input("owner_name", s.owner)
                + input("address", s.address) + input("contact", s.contact) + td(s.updated)
                + "<td><button class=\"btn btn-success\" onclick=\"saveRow(this, '" + no + "')\">Save</button>"
                + "<button class=\"btn btn-danger\" onclick=\"deleteRow(this, '" + no + "')\">Delete</button></td></tr>");
    }

    static String input(String name, String value) {
        return "<td><input type=\"text\" name=\"" + name + "\" value=\"" + h(value) + "\"></td>";
    }

    static void updateShop(Req r) throws IOException {
        Shop s = shops.get(r.p("shop_no"));
        if (s == null) { json(r, 200, false, "Shop not found: " + r.p("shop_no")); return; }
        if (r.p("shop_name").isEmpty()) { json(r, 200, false, "Shop name is required"); return; }
        s.name = r.p("shop_name"); s.owner = r.p("owner_name"); s.address = r.p("address"); s.contact = r.p("contact");
        s.updated = today();
        json(r, 200, true, "Shop " + s.no + " updated");
    }

    static void deleteShop(Req r) throws IOException {
        Shop s = shops.remove(r.p("shop_no"));
        if (s == null) json(r, 200, false, "Shop not found: " + r.p("shop_no"));
        else json(r, 200, true, "Shop " + s.no + " deleted");
    }

    /** CSV columns: shop_no, shop_name, owner_name, address, contact; first row is a header. */
    static void uploadShops(Req r) throws IOException {
        Part part = r.parts.get("csv_file");
        if (part == null || part.data.length == 0) { json(r, 400, false, "No CSV file uploaded (csv_file)"); return; }
        String text = new String(part.data, UTF8);
        if (text.startsWith("\uFEFF")) text = text.substring(1);
        List<List<String>> rows = parseCsv(text);
        int n = 0;
        for (List<String> row : rows.subList(Math.min(1, rows.size()), rows.size())) {
            String no = cell(row, 0);
            if (no.isEmpty()) continue;
            shops.put(no, shop(no, cell(row, 1), cell(row, 2), cell(row, 3), cell(row, 4)));
            n++;
        }
        if (n == 0) { json(r, 400, false, "No shop rows found in the CSV"); return; }
        json(r, 200, true, n + " shop(s) uploaded");
    }

    static List<List<String>> parseCsv(String text) {
        List<List<String>> rows = new ArrayList<>();
        List<String> row = new ArrayList<>();
        StringBuilder f = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (quoted) {
                if (ch == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') { f.append('"'); i++; }
                else if (ch == '"') quoted = false;
                else f.append(ch);
            } else if (ch == '"') quoted = true;
            else if (ch == ',') { row.add(f.toString()); f.setLength(0); }
            else if (ch == '\n' || ch == '\r') {
                if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') i++;
                row.add(f.toString()); f.setLength(0);
                if (!(row.size() == 1 && row.get(0).isBlank())) rows.add(row);
                row = new ArrayList<>();
            } else f.append(ch);
        }
        row.add(f.toString());
        if (!(row.size() == 1 && row.get(0).isBlank())) rows.add(row);
        return rows;
    }

    static String cell(List<String> row, int i) { return i < row.size() && row.get(i) != null ? row.get(i).trim() : ""; }

    // ---- ration cards ----

    static final String[] CARD_HEADERS = {"ಚೀಟಿ ಸಂಖ್ಯೆ", "ಹೆಸರು", "ಲಿಂಗ", "ಮೊಬೈಲ್", "ವಿಳಾಸ", "ಫೋಟೋ", "ಸ್ಥಿತಿ", "ಕ್ರಿಯೆಗಳು"};

    /** Filters by shop no. (exact) and card no. (exact, any case); an empty filter matches all. */
    static void cardsByShop(Req r) throws IOException {
        String shop = r.p("shop_no"), no = r.p("card_no");
        StringBuilder t = new StringBuilder("<table class=\"table\"><tr>");
        for (String hd : CARD_HEADERS) t.append("<th>").append(hd).append("</th>");
        t.append("</tr>");
        for (Card c : cards.values()) {
            if (!shop.isEmpty() && !c.shop.equals(shop) || !no.isEmpty() && !c.no.equalsIgnoreCase(no)) continue;
            String id = h(c.no);
            String status = c.status.equals("ACTIVE") ? "<span class=\"badge badge-success\">ಅನುಮೋದಿತ</span>"
                    : "<span class=\"badge\">" + h(c.status) + "</span>";
            t.append("<tr>").append(td(c.no)).append(td(c.name)).append(td(c.gender)).append(td(c.mobile)).append(td(c.address))
             .append("<td>").append(photoLink(c)).append("</td><td>").append(status).append("</td>")
             .append("<td><a href=\"edit_ration_card.php?card_no=").append(h(url(c.no))).append("\" data-id=\"").append(id).append("\">Edit</a> ")
             .append("<button data-id=\"").append(id).append("\">Delete</button></td></tr>");
        }
        sendHtml(r, 200, page("Ration Cards", t.append("</table>").toString()));
    }

    static String photoLink(Card c) { return "<a href=\"uploads/photos/" + h(url(c.no)) + ".jpg\">Photo</a>"; }

    static void deleteCard(Req r) throws IOException {
        Card c = cards.remove(r.p("card_no"));
        if (c == null) json(r, 404, false, "Card not found: " + r.p("card_no"));
        else json(r, 200, true, "Card " + c.no + " deleted");
    }

    /**
     * First worksheet of an .xlsx, first row a header. Columns:
     * A card_no, B name, C gender, D mobile, E address, F shop_no, G type, H members.
     * A new card starts ACTIVE; a card no. already known gets its details replaced, its status kept.
     */
    static void uploadCards(Req r) throws IOException {
        Part part = r.parts.get("excel_file");
        if (part == null || part.data.length == 0) { json(r, 400, false, "No Excel file uploaded (excel_file)"); return; }
        List<List<String>> rows;
        try { rows = readXlsx(part.data); } catch (Exception e) { json(r, 400, false, "Could not read the Excel file: " + e.getMessage()); return; }
        int n = 0;
        for (List<String> row : rows.subList(Math.min(1, rows.size()), rows.size())) {
            String no = cell(row, 0);
            if (no.isEmpty()) continue;
            Card c = card(no, cell(row, 1), cell(row, 2), cell(row, 3), cell(row, 4), cell(row, 5), cell(row, 6), cell(row, 7));
            Card old = cards.get(no);
            if (old != null) { c.status = old.status; c.txn = old.txn; c.reqTime = old.reqTime; c.reason = old.reason; c.rejectedAt = old.rejectedAt; }
            cards.put(no, c);
            n++;
        }
        if (n == 0) { json(r, 400, false, "No card rows found in the Excel file"); return; }
        json(r, 200, true, n + " card(s) uploaded");
    }

    /** Rows of cell texts: shared strings, inline strings, booleans and plain numbers. */
    static List<List<String>> readXlsx(byte[] data) throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) files.put(e.getName(), zin.readAllBytes());
        }
        String sheetName = files.containsKey("xl/worksheets/sheet1.xml") ? "xl/worksheets/sheet1.xml"
                : files.keySet().stream().filter(n -> n.matches("xl/worksheets/[^/]+\\.xml")).sorted().findFirst()
                    .orElseThrow(() -> new IOException("no worksheet in the file"));
        List<String> shared = new ArrayList<>();
        if (files.containsKey("xl/sharedStrings.xml")) {
            NodeList si = xml(files.get("xl/sharedStrings.xml")).getElementsByTagName("si");
            for (int i = 0; i < si.getLength(); i++) shared.add(texts((Element) si.item(i), "t"));
        }
        List<List<String>> rows = new ArrayList<>();
        NodeList rowEls = xml(files.get(sheetName)).getElementsByTagName("row");
        for (int i = 0; i < rowEls.getLength(); i++) {
            List<String> row = new ArrayList<>();
            int next = 0;
            for (Node n = rowEls.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element c) || !c.getTagName().equals("c")) continue;
                int col = c.getAttribute("r").isEmpty() ? next : columnIndex(c.getAttribute("r"));
                String type = c.getAttribute("t"), v = texts(c, "v");
                String value = switch (type) {
                    case "s" -> shared.get(Integer.parseInt(v.trim()));
                    case "inlineStr" -> texts(c, "t");
                    case "str", "e" -> v;
                    case "b" -> v.trim().equals("1") ? "TRUE" : "FALSE";
                    default -> v.isBlank() ? "" : new BigDecimal(v.trim()).stripTrailingZeros().toPlainString();
                };
                while (row.size() <= col) row.add("");
                row.set(col, value);
                next = col + 1;
            }
            rows.add(row);
        }
        return rows;
    }

    static org.w3c.dom.Document xml(byte[] bytes) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
    }

    /** Concatenated text of all <tag> elements below e (for <t>: rich-text runs included). */
    static String texts(Element e, String tag) {
        StringBuilder sb = new StringBuilder();
        NodeList ts = e.getElementsByTagName(tag);
        for (int i = 0; i < ts.getLength(); i++) sb.append(ts.item(i).getTextContent());
        return sb.toString();
    }

    static int columnIndex(String ref) {
        int col = 0;
        for (char ch : ref.toCharArray()) { if (!Character.isLetter(ch)) break; col = col * 26 + (Character.toUpperCase(ch) - 'A' + 1); }
        return col - 1;
    }

    /** A known shop's cards in card no. order (none for an unknown shop). */
    static List<Card> shopCards(String shopNo) {
        return cards.values().stream().filter(c -> shops.containsKey(shopNo) && c.shop.equals(shopNo)).collect(Collectors.toList());
    }

    static void cardCount(Req r) throws IOException {
        int total = shopCards(r.p("shop_no")).size();
        sendJson(r, 200, "{\"success\":" + (total > 0) + ",\"total\":" + total + "}");
    }

    // ---- ID card generation: PDF or ZIP of one batch of 40 cards ----

    static void generate(Req r, boolean pdf) throws IOException {
        String shop = r.p("shop_no");
        int batch = parseInt(r.p("batch_no"), 0);
        List<Card> all = shopCards(shop);
        int from = (batch - 1) * BATCH_SIZE;
        if (batch < 1 || from >= all.size()) { json(r, 400, false, "No cards in batch " + r.p("batch_no") + " for shop " + shop); return; }
        List<Card> list = all.subList(from, Math.min(from + BATCH_SIZE, all.size()));
        Part qr = r.parts.get("qr");
        if (qr == null || qr.data.length == 0) { json(r, 400, false, "QR image (qr) is required"); return; }
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(qr.data));
        if (img == null) { json(r, 400, false, "QR image could not be read"); return; }
        img = flatten(img);
        Shop s = shops.get(shop);
        String shopLine = shop + (s == null ? "" : " - " + s.name);
        if (pdf) { send(r.ex, 200, "application/pdf", pdf(list, shopLine, img)); return; }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Card c : list) {
                zip.putNextEntry(new ZipEntry(c.no.replaceAll("[^A-Za-z0-9_.-]", "_") + ".txt"));
                zip.write(String.join("\n", cardLines(c, shopLine)).concat("\n").getBytes(UTF8));
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry("qr.jpg"));
            ImageIO.write(img, "jpg", zip);
            zip.closeEntry();
        }
        send(r.ex, 200, "application/zip", bytes.toByteArray());
    }

    static List<String> cardLines(Card c, String shopLine) {
        return List.of("Card No: " + c.no, "Name: " + c.name, "Gender: " + c.gender, "Mobile: " + c.mobile,
                "Address: " + c.address, "Shop: " + shopLine, "Type: " + c.type, "Members: " + c.members, "Status: " + c.status);
    }

    /** An opaque RGB copy on white, at most 600 px on its longer side. */
    static BufferedImage flatten(BufferedImage src) {
        double k = Math.min(1.0, 600.0 / Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, (int) Math.round(src.getWidth() * k)), hgt = Math.max(1, (int) Math.round(src.getHeight() * k));
        BufferedImage out = new BufferedImage(w, hgt, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, hgt);
        g.drawImage(src, 0, 0, w, hgt, null);
        g.dispose();
        return out;
    }

    /** A hand-written PDF: one 400x250 page per card, Helvetica text and the QR as a Flate RGB image. */
    static byte[] pdf(List<Card> list, String shopLine, BufferedImage qr) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        out.write("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n".getBytes(LATIN));
        int n = list.size();
        String kids = IntStream.range(0, n).mapToObj(i -> (5 + 2 * i) + " 0 R").collect(Collectors.joining(" "));
        pdfObj(out, offsets, "<< /Type /Catalog /Pages 2 0 R >>", null);
        pdfObj(out, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>", null);
        pdfObj(out, offsets, "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>", null);
        int w = qr.getWidth(), hgt = qr.getHeight();
        byte[] rgb = new byte[w * hgt * 3];
        for (int y = 0, i = 0; y < hgt; y++)
            for (int x = 0; x < w; x++) { int p = qr.getRGB(x, y); rgb[i++] = (byte) (p >> 16); rgb[i++] = (byte) (p >> 8); rgb[i++] = (byte) p; }
        Deflater deflater = new Deflater();
        deflater.setInput(rgb);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        pdfObj(out, offsets, "<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + hgt
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + z.size() + " >>", z.toByteArray());
        double k = 110.0 / Math.max(w, hgt);
        String draw = String.format(Locale.ROOT, "q %.2f 0 0 %.2f 275 110 cm /Im1 Do Q\n", w * k, hgt * k);
        for (int i = 0; i < n; i++) {
            pdfObj(out, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 250] /Resources << /Font << /F1 3 0 R >> "
                    + "/XObject << /Im1 4 0 R >> >> /Contents " + (6 + 2 * i) + " 0 R >>", null);
            StringBuilder cs = new StringBuilder("0.5 w 8 8 384 234 re S\n").append(draw)
                    .append("BT /F1 14 Tf 20 220 Td (RATION CARD) Tj /F1 9 Tf 15 TL T*");
            for (String line : cardLines(list.get(i), shopLine))
                cs.append(" T* (").append(pdfText(line.length() > 48 ? line.substring(0, 47) + "..." : line)).append(") Tj");
            byte[] content = cs.append(" ET\n").toString().getBytes(LATIN);
            pdfObj(out, offsets, "<< /Length " + content.length + " >>", content);
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f\r\n");
        for (int off : offsets) tail.append(String.format("%010d 00000 n\r\n", off));
        tail.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(tail.toString().getBytes(LATIN));
        return out.toByteArray();
    }

    static void pdfObj(ByteArrayOutputStream out, List<Integer> offsets, String dict, byte[] stream) throws IOException {
        offsets.add(out.size());
        out.write(((offsets.size()) + " 0 obj\n" + dict).getBytes(LATIN));
        if (stream != null) { out.write("\nstream\n".getBytes(LATIN)); out.write(stream); out.write("\nendstream".getBytes(LATIN)); }
        out.write("\nendobj\n".getBytes(LATIN));
    }

    /** A PDF literal string body: escapes ( ) \ and puts ? for characters Helvetica/Latin-1 lacks. */
    static String pdfText(String s) { return s.replaceAll("[\\\\()]", "\\\\$0").replaceAll("[^\\x20-\\xff]", "?"); }

    // ---- payments and rejected cards ----

    static void paymentsPage(Req r) throws IOException {
        LocalDate from, to;
        try { from = LocalDate.parse(r.p("from")); to = LocalDate.parse(r.p("to")); }
        catch (Exception e) { sendHtml(r, 400, page("Payments", "<p>Please give both dates as yyyy-MM-dd.</p>")); return; }
        StringBuilder t = new StringBuilder("<table class=\"table\"><thead><tr><th>Transaction ID</th><th>Card No</th>"
                + "<th>Method</th><th>Amount</th><th>Date</th></tr></thead><tbody>");
        payments.stream()
                .filter(p -> { LocalDate d = LocalDate.parse(p.date); return !d.isBefore(from) && !d.isAfter(to); })
                .sorted(Comparator.comparing((Payment p) -> p.date).thenComparing(p -> p.txn))
                .forEach(p -> t.append("<tr>").append(td(p.txn)).append(td(p.card)).append(td(p.method))
                        .append(td(money(p.amount))).append(td(p.date)).append("</tr>"));
        sendHtml(r, 200, page("Payments", t.append("</tbody></table>").toString()));
    }

    static void rejectedPage(Req r) throws IOException {
        List<Card> list = cards.values().stream().filter(c -> c.status.equals("REJECTED"))
                .sorted(Comparator.comparing((Card c) -> c.rejectedAt).reversed()).collect(Collectors.toList());
        if (list.isEmpty()) { sendHtml(r, 200, page("Rejected Cards", "<p>No rejected cards</p>")); return; }
        StringBuilder t = new StringBuilder("<table class=\"table\"><tr><th>Shop No</th><th>Shop Name</th><th>Ration Card No</th>"
                + "<th>Contact No</th><th>Photo</th><th>Report</th><th>Rejected At</th></tr>");
        for (Card c : list) {
            Shop s = shops.get(c.shop);
            t.append("<tr>").append(td(c.shop)).append(td(s == null ? "-" : s.name)).append(td(c.no)).append(td(c.mobile))
             .append("<td>").append(photoLink(c)).append("</td>")
             .append("<td><a href=\"rejection_report.php?card_no=").append(h(url(c.no))).append("\">Report</a></td>")
             .append(td(c.rejectedAt)).append("</tr>");
        }
        sendHtml(r, 200, page("Rejected Cards", t.append("</table>").toString()));
    }

    // ---- request parsing ----

    static Req parseRequest(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        addQuery(r.params, ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Content-Type"), "");
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) addQuery(r.params, new String(body, UTF8));
        else if (lower.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(r, body, m.group(1));
        }
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String kv : header.split(";")) {
                String[] p = kv.trim().split("=", 2);
                if (p.length == 2 && p[0].equals("PHPSESSID") && sessions.containsKey(p[1])) r.user = sessions.get(p[1]);
            }
        return r;
    }

    static void addQuery(Map<String, List<String>> params, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            String k = URLDecoder.decode(kv[0], UTF8);
            if (!k.isEmpty()) params.computeIfAbsent(k, x -> new ArrayList<>()).add(kv.length > 1 ? URLDecoder.decode(kv[1], UTF8) : "");
        }
    }

    /** multipart/form-data: parts without a filename are also text params; part bytes stay bytes. */
    static void parseMultipart(Req r, byte[] b, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(LATIN);
        byte[] next = ("\r\n--" + boundary).getBytes(LATIN);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            start += 2;                                                    // the CRLF after the delimiter
            int end = indexOf(b, next, start), headEnd = indexOf(b, "\r\n\r\n".getBytes(LATIN), start);
            if (end < 0 || headEnd < 0 || headEnd > end) break;
            String headers = new String(b, start, headEnd - start, UTF8);
            Matcher name = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                Part p = new Part();
                p.name = name.group(1);
                p.filename = file.find() ? file.group(1) : null;
                p.data = Arrays.copyOfRange(b, headEnd + 4, end);
                r.parts.put(p.name, p);
                if (p.filename == null) r.params.computeIfAbsent(p.name, x -> new ArrayList<>()).add(new String(p.data, UTF8));
            }
            pos = end + 2;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- responses and small helpers ----

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    static void sendHtml(Req r, int code, String html) throws IOException { send(r.ex, code, "text/html; charset=UTF-8", html.getBytes(UTF8)); }
    static void sendJson(Req r, int code, String json) throws IOException { send(r.ex, code, "application/json; charset=UTF-8", json.getBytes(UTF8)); }

    static void json(Req r, int code, boolean ok, String message) throws IOException {
        sendJson(r, code, "{\"status\":\"" + (ok ? "success" : "error") + "\",\"message\":" + js(message) + "}");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + h(title) + "</title></head><body>" + body + "</body></html>";
    }

    static String td(String s) { return "<td>" + h(s) + "</td>"; }

    static String h(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A JSON string literal. */
    static String js(String s) {
        String t = s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
        return "\"" + Pattern.compile("[\\x00-\\x1f]").matcher(t).replaceAll(m -> String.format("\\\\u%04x", (int) m.group().charAt(0))) + "\"";
    }

    static String url(String s) { return URLEncoder.encode(s, UTF8); }
    static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static int parseInt(String s, int fallback) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return fallback; } }
    static String today() { return LocalDate.now().toString(); }
    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }
}
