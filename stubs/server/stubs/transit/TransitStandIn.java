/*
 * Stand-in (test code, not the app) for the app's transit servers: one local HTTP server on
 * 127.0.0.1 (port 8089 unless told otherwise) that answers, at their default paths under the
 * config's base_api_url, the query server (api/query/v1/), the geocoder (api/geocoder/v1/ and
 * v2), the POI server (api/poi/v1), the PDF maps (api/pdf-maps/v1/), the icon service and the
 * user API's favourites (api/user/v1). Every answer is computed from the small data set in
 * stubs/server/transit-data.json and the request. Run: see README, "Stand-ins (stubs/)".
 */
package stubs.transit;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import stubs.transit.Exchange.BadRequest;
import stubs.transit.Exchange.Reply;
import stubs.transit.TransitData.Route;
import stubs.transit.TransitData.Stop;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import static stubs.transit.Json.obj;

/**
 * Serves every request from one handler: each request is turned into an Exchange and passed to
 * answer(), which checks the client key on query and geocoder paths (all but tracking) and then
 * dispatches by regex or exact path with a method check. Failures map to JSON errors: a missing
 * key gives 401, a wrong method 405, a BadRequest 400, an unmatched path 404 and any other
 * RuntimeException 500. The POI features, map list, PDF pages and icons are all rebuilt from the
 * loaded data on each request. The only state that changes is the favourites list and its time,
 * which the synchronized GET and PUT handlers share; a PUT replaces the whole list at once.
 */
public final class TransitStandIn {
    public static final int DEFAULT_PORT = 8089;
    /** the key the app sends with every query and geocoder request */
    public static final String CLIENT_KEY = "ride-android";

    private static final java.util.regex.Pattern WHERE =
            java.util.regex.Pattern.compile("/api/query/v1/ws/(mobile|otp)/api/where/([a-z-]+?)(\\.json)?");
    private static final java.util.regex.Pattern PDF_FILE = java.util.regex.Pattern.compile("/api/pdf-maps/v1/files/([A-Za-z0-9_]+)\\.pdf");
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH).withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter MAP_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final List<String> FAVOURITE_TYPES = List.of("STOP", "ROUTE", "PLACE", "OFFLINE_MAP");

    private final TransitData data;
    private final QueryApi query;
    private final PlacesApi places;
    private final HttpServer server;
    private final ExecutorService pool;

    // the user API's favourites, kept in memory
    private List<Object> favourites = new ArrayList<>();
    private Instant favouritesModified = Instant.EPOCH;

    public TransitStandIn(int port, Path dataFile) throws IOException {
        data = TransitData.load(dataFile);
        query = new QueryApi(data);
        places = new PlacesApi(query);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "transit-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::serve);
    }

    /** the data file: -Dstubs.transit.data, else stubs/server/transit-data.json under the working folder */
    public static Path defaultDataFile() {
        return Paths.get(System.getProperty("stubs.transit.data", "stubs/server/transit-data.json"));
    }

    public TransitStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** the base_api_url the app's config names for this server */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubs.transit.port", DEFAULT_PORT);
        TransitStandIn standIn = new TransitStandIn(port, defaultDataFile()).start();
        System.out.println("Transit stand-in listening on " + standIn.baseUrl());
    }

    private void serve(HttpExchange http) throws IOException {
        Reply reply;
        try (InputStream in = http.getRequestBody()) {
            Map<String, String> headers = new LinkedHashMap<>();
            http.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.get(0)));
            String host = headers.getOrDefault("host", "127.0.0.1:" + port());
            Exchange ex = new Exchange(http.getRequestMethod(), http.getRequestURI().getRawPath(),
                    http.getRequestURI().getRawQuery(), headers, in.readAllBytes(), "http://" + host, System.currentTimeMillis());
            reply = answer(ex);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.json(500, obj("code", 500L, "status", "ERROR", "text", String.valueOf(e)));
        }
        reply.headers.forEach((k, v) -> http.getResponseHeaders().set(k, v));
        if (reply.contentType != null) {
            http.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        boolean empty = reply.body.length == 0;
        http.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(Exchange ex) {
        String path = ex.path;
        // the tracking call goes out without the key
        boolean keyed = path.startsWith("/api/query/")
                || (path.startsWith("/api/geocoder/") && !path.equals("/api/geocoder/v1/tracking"));
        try {
            if (keyed && !CLIENT_KEY.equals(ex.param("key"))) {
                return query.error(ex, 401, "UNAUTHORIZED", "missing or unknown key");
            }
            Matcher where = WHERE.matcher(path);
            if (where.matches()) {
                String name = where.group(2);
                boolean post = name.equals("onboard-depart-search");
                return method(ex, post ? "POST" : "GET") ? query.handle(name, ex) : notAllowed(ex);
            }
            switch (path) {
                case "/api/geocoder/v1/geocode": return method(ex, "GET") ? places.geocode(ex) : notAllowed(ex);
                case "/api/geocoder/v1/tracking": return method(ex, "GET") ? places.tracking(ex) : notAllowed(ex);
                case "/api/geocoder/v2/reverse": return method(ex, "GET") ? places.reverse(ex) : notAllowed(ex);
                case "/api/poi/v1/geojson": return method(ex, "GET") ? poi(ex) : notAllowed(ex);
                case "/api/ui-service/v1/icon": return method(ex, "GET") ? icon(ex) : notAllowed(ex);
                case "/api/user/v1/favorites":
                    return ex.method.equals("GET") ? favourites(ex) : ex.method.equals("PUT") ? saveFavourites(ex) : notAllowed(ex);
                default:
                    break;
            }
            Matcher file = PDF_FILE.matcher(path);
            if (file.matches()) {
                return pdfFile(file.group(1));
            }
            // the map list: any path under the PDF-maps base that ends in "maps" (with or without "/")
            if (path.startsWith("/api/pdf-maps/v1/") && (path.endsWith("/maps") || path.endsWith("/maps/"))) {
                return maps(ex);
            }
            return query.error(ex, 404, "RESOURCE_NOT_FOUND", "nothing at " + path);
        } catch (BadRequest e) {
            return query.error(ex, 400, "INVALID_VALUE", e.getMessage());
        }
    }

    private static boolean method(Exchange ex, String method) {
        return ex.method.equals(method);
    }

    private Reply notAllowed(Exchange ex) {
        return query.error(ex, 405, "METHOD_NOT_ALLOWED", ex.method + " not allowed on " + ex.path);
    }

    private static String translated(Object node, String key, String lang) {
        Map<String, Object> texts = Json.map(node, key);
        Object text = texts.get(lang);
        return String.valueOf(text != null ? text : texts.get("en"));
    }

    private static Instant parseHttpDate(String value) {
        if (value == null) {
            return null;
        }
        try {
            return ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant();
        } catch (DateTimeParseException e) {
            try {
                return ZonedDateTime.parse(value, HTTP_DATE).toInstant();
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    // --- POI GeoJSON: the drinking fountains

    private Reply poi(Exchange ex) {
        String lang = ex.param("language") == null ? "en" : ex.param("language");
        List<String> types = ex.all("type");
        Instant lastModified = Instant.EPOCH;
        for (Object f : Json.list(data.raw, "fountains")) {
            Instant modified = LocalDate.parse(Json.str(f, "modified")).atStartOfDay(ZoneOffset.UTC).toInstant();
            lastModified = modified.isAfter(lastModified) ? modified : lastModified;
        }
        Instant since = parseHttpDate(ex.header("If-Modified-Since"));
        if (since != null && !lastModified.isAfter(since)) {
            return new Reply(304, null, new byte[0]).header("Last-Modified", HTTP_DATE.format(lastModified));
        }
        List<Object> features = new ArrayList<>();
        if (types.isEmpty() || types.contains("drinking-fountain")) {
            for (Object f : Json.list(data.raw, "fountains")) {
                Object hours = null;
                if (!Json.list(f, "hours").isEmpty()) {
                    List<Object> periods = new ArrayList<>(), exceptions = new ArrayList<>();
                    for (Object p : Json.list(f, "hours")) {
                        periods.add(obj("from", (long) minutes(Json.str(p, "from")), "to", (long) minutes(Json.str(p, "to")),
                                "day", Json.str(p, "day")));
                    }
                    for (String date : Json.strings(f, "closed")) {
                        exceptions.add(obj("from", 0L, "to", 0L, "date", date));
                    }
                    hours = obj("periods", periods, "exceptions", exceptions);
                }
                Map<String, Object> properties = obj("id", Json.str(f, "id"), "name", translated(f, "name", lang),
                        "description", translated(f, "description", lang), "operational", Json.bool(f, "operational", false),
                        "type", "drinking-fountain");
                properties.put("openingHours", hours);
                features.add(obj("type", "Feature",
                        "geometry", obj("type", "Point", "coordinates", List.of(Json.num(f, "lon", 0), Json.num(f, "lat", 0))),
                        "properties", properties));
            }
        }
        return new Reply(200, "application/geo+json; charset=utf-8",
                Json.write(obj("type", "FeatureCollection", "features", features)))
                .header("Last-Modified", HTTP_DATE.format(lastModified));
    }

    /** minutes of the day of "HH:mm" */
    private static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    // --- PDF maps: the list and the files, drawn from the routes each map shows

    private Reply maps(Exchange ex) {
        String lang = ex.param("lang") == null ? "en" : ex.param("lang").toLowerCase(Locale.ROOT);
        List<Object> items = new ArrayList<>();
        LocalDateTime newest = LocalDateTime.MIN;
        for (Object m : Json.list(data.raw, "maps")) {
            LocalDateTime modified = LocalDateTime.parse(Json.str(m, "modified"), MAP_DATE);
            newest = modified.isAfter(newest) ? modified : newest;
            items.add(obj("id", Json.str(m, "id"), "type", Json.str(m, "type"), "name", translated(m, "name", lang),
                    "modified", Json.str(m, "modified"),
                    "url", ex.origin + "/api/pdf-maps/v1/files/" + Json.str(m, "id") + ".pdf"));
        }
        return Reply.json(200, obj("items", items, "timestamp", newest.format(MAP_DATE), "error", false, "msg", "OK"));
    }

    private Reply pdfFile(String id) {
        for (Object m : Json.list(data.raw, "maps")) {
            if (id.equals(Json.str(m, "id"))) {
                List<Route> routes = new ArrayList<>();
                for (String routeId : Json.strings(m, "routes")) {
                    routes.add(data.routes.get(routeId));
                }
                return new Reply(200, "application/pdf", pdf(translated(m, "name", "en"), routes));
            }
        }
        return new Reply(404, "text/plain; charset=utf-8", ("no map " + id).getBytes(StandardCharsets.UTF_8));
    }

    /** a one-page PDF: the title, each route's shape in its colour, its stops and a legend */
    private static byte[] pdf(String title, List<Route> routes) {
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (Route r : routes) {
            for (double[] p : r.patterns.get(0).shape) {
                minLat = Math.min(minLat, p[0]);
                maxLat = Math.max(maxLat, p[0]);
                minLon = Math.min(minLon, p[1]);
                maxLon = Math.max(maxLon, p[1]);
            }
        }
        double kx = Math.cos(Math.toRadians((minLat + maxLat) / 2));
        double scale = Math.min(495 / Math.max(1e-6, (maxLon - minLon) * kx), 600 / Math.max(1e-6, maxLat - minLat));
        final double lat0 = minLat, lon0 = minLon;
        java.util.function.Function<double[], String> xy = p -> String.format(Locale.ROOT, "%.1f %.1f",
                50 + (p[1] - lon0) * kx * scale, 120 + (p[0] - lat0) * scale);

        StringBuilder page = new StringBuilder();
        page.append("BT /F1 20 Tf 50 790 Td (").append(pdfText(title)).append(") Tj ET\n");
        List<Stop> stops = new ArrayList<>();
        int legend = 0;
        for (Route r : routes) {
            Color c = Color.decode("#" + r.color);
            String rgb = String.format(Locale.ROOT, "%.3f %.3f %.3f", c.getRed() / 255.0, c.getGreen() / 255.0, c.getBlue() / 255.0);
            page.append(rgb).append(" RG 4 w 1 J 1 j\n");
            List<double[]> shape = r.patterns.get(0).shape;
            for (int i = 0; i < shape.size(); i++) {
                page.append(xy.apply(shape.get(i))).append(i == 0 ? " m\n" : " l\n");
            }
            page.append("S\n");
            page.append(rgb).append(" rg 50 ").append(90 - 16 * legend).append(" 20 8 re f\n");
            page.append("0 0 0 rg BT /F1 10 Tf 76 ").append(90 - 16 * legend).append(" Td (")
                    .append(pdfText(r.shortName + "  " + r.longName)).append(") Tj ET\n");
            legend++;
            for (Stop s : r.patterns.get(0).stops) {
                if (!stops.contains(s)) {
                    stops.add(s);
                }
            }
        }
        for (Stop s : stops) {
            String[] at = xy.apply(new double[]{s.lat, s.lon}).split(" ");
            double x = Double.parseDouble(at[0]), y = Double.parseDouble(at[1]);
            page.append(String.format(Locale.ROOT, "0 0 0 rg %.1f %.1f 6 6 re f\n", x - 3, y - 3));
            page.append(String.format(Locale.ROOT, "BT /F1 8 Tf %.1f %.1f Td (%s) Tj ET\n", x + 6, y + 2, pdfText(s.name)));
        }

        String stream = page.toString();
        List<String> objects = List.of(
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** PDF string text: plain ASCII (accents dropped), brackets and backslashes escaped */
    private static String pdfText(String s) {
        String plain = java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('–', '-').replaceAll("[^\\x20-\\x7e]", "?");
        return plain.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
    }

    // --- icon service: a plain PNG in the asked colour

    private Reply icon(Exchange ex) {
        String color = ex.param("color");
        Color fill;
        try {
            String hex = color == null ? "" : color.startsWith("#") ? color.substring(1) : color;
            if (hex.length() != 6 && hex.length() != 8) {
                throw new NumberFormatException(color);
            }
            long v = Long.parseLong(hex, 16);
            fill = hex.length() == 6 ? new Color((int) v) : new Color((int) (v & 0xffffff) | (int) (v >>> 24) << 24, true);
        } catch (NumberFormatException e) {
            throw new BadRequest("invalid color: " + color);
        }
        Double scale = ex.doubleParam("scale");
        int size = (int) Math.max(8, Math.min(512, Math.round((scale == null ? 1 : scale) * 100)));
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(fill);
        g.fillRect(0, 0, size, size);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray()).header("Cache-Control", "max-age=86400");
    }

    // --- user API: favourites

    private synchronized Reply favourites(Exchange ex) {
        Instant since = parseHttpDate(ex.header("If-Modified-Since"));
        Instant modified = favouritesModified.truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
        if (since != null && !modified.isAfter(since)) {
            return new Reply(304, null, new byte[0]);
        }
        return Reply.json(200, obj("lastModified", favouritesModified.toString(), "list", favourites))
                .header("Last-Modified", HTTP_DATE.format(favouritesModified));
    }

    private synchronized Reply saveFavourites(Exchange ex) {
        Object body;
        try {
            body = Json.parse(new String(ex.body, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new BadRequest("body is not JSON");
        }
        if (!(body instanceof Map) || !(((Map<?, ?>) body).get("items") instanceof List)) {
            throw new BadRequest("expected {\"items\": [...]}");
        }
        List<Object> items = Json.list(body, "items");
        for (Object item : items) {
            if (!(item instanceof Map) || !FAVOURITE_TYPES.contains(Json.str(item, "type"))) {
                throw new BadRequest("favourite without a known type: " + Json.toString(item));
            }
        }
        favourites = items;
        favouritesModified = Instant.ofEpochMilli(ex.now);
        return new Reply(204, null, new byte[0]);
    }
}
