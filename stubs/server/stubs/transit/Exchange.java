/*
 * Stand-in (test code, not the app): part of the local stand-in for the app's transit servers.
 * One request as the endpoints see it, and the reply they give.
 */
package stubs.transit;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Exchange {
    final String method;
    final String path;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, String> headers;
    final byte[] body;
    /** "http://host:port" the client used */
    final String origin;
    /** epoch ms at which the request came in */
    final long now;

    Exchange(String method, String path, String rawQuery, Map<String, String> headers, byte[] body, String origin, long now) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.origin = origin;
        this.now = now;
        params.putAll(form(rawQuery));
    }

    /** name/values of a query string or a form body (application/x-www-form-urlencoded) */
    static Map<String, List<String>> form(String encoded) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    String param(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
    }

    /** every value of a repeated parameter, comma-separated ones split */
    List<String> all(String name) {
        List<String> out = new ArrayList<>();
        for (String v : params.getOrDefault(name, List.of())) {
            for (String part : v.split(",")) {
                if (!part.isEmpty()) {
                    out.add(part);
                }
            }
        }
        return out;
    }

    int intParam(String name, int fallback) {
        String v = param(name);
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("invalid " + name + ": " + v);
        }
    }

    Double doubleParam(String name) {
        String v = param(name);
        try {
            return v == null ? null : Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest("invalid " + name + ": " + v);
        }
    }

    double required(String name) {
        Double v = doubleParam(name);
        if (v == null) {
            throw new BadRequest("missing " + name);
        }
        return v;
    }

    boolean flag(String name) {
        return "true".equalsIgnoreCase(param(name));
    }

    String header(String name) {
        return headers.get(name.toLowerCase(java.util.Locale.ROOT));
    }

    /** A request the endpoint cannot read: answered 400. */
    static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object tree) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(tree));
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }
}
