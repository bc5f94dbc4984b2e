/*
 * Stand-in (test code, not the app): part of the local stand-in for the app's transit servers.
 * The geocoder: geocode (stops, routes, places and vehicles whose names match the text, places also
 * by street and house number, folded for case and accents), reverse (the nearest stop, place or
 * locality) and the tracking call that records which result of a search was picked.
 */
package stubs.transit;

import stubs.transit.Exchange.Reply;
import stubs.transit.TransitData.Position;
import stubs.transit.TransitData.Route;
import stubs.transit.TransitData.Stop;
import stubs.transit.TransitData.Trip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubs.transit.Json.obj;

final class PlacesApi {
    private static final double REVERSE_RADIUS = 3000;

    private final QueryApi api;
    private final TransitData data;
    /** the ids each search answered, by session and result set, for the tracking call */
    private final Map<String, Set<String>> resultSets = Collections.synchronizedMap(
            new LinkedHashMap<String, Set<String>>() {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Set<String>> eldest) {
                    return size() > 1000;
                }
            });

    PlacesApi(QueryApi api) {
        this.api = api;
        this.data = api.data;
    }

    /** 0 when the name doesn't match; higher for a whole-name, then a prefix, then a word match */
    static int score(String query, String name) {
        String q = TransitData.fold(query).trim(), n = TransitData.fold(name);
        if (q.isEmpty() || !n.contains(q)) {
            return 0;
        }
        if (n.equals(q)) {
            return 100;
        }
        if (n.startsWith(q)) {
            return 80;
        }
        return n.matches("(?s).*\\b" + java.util.regex.Pattern.quote(q) + ".*") ? 60 : 40;
    }

    private static boolean inside(Exchange ex, double lat, double lon) {
        Double n = ex.doubleParam("north"), e = ex.doubleParam("east"), s = ex.doubleParam("south"), w = ex.doubleParam("west");
        return n != null && e != null && s != null && w != null && lat <= n && lat >= s && lon <= e && lon >= w;
    }

    Reply geocode(Exchange ex) {
        String q = ex.param("q");
        String query = q == null ? "" : q;
        List<String> types = ex.all("types");
        if (types.isEmpty()) {
            types = List.of("places", "stops", "routes", "vehicles");
        }
        int limit = ex.intParam("limit", 10);
        String session = ex.param("session") != null ? ex.param("session") : UUID.randomUUID().toString();
        String resultSet = UUID.randomUUID().toString();
        Set<String> answered = new HashSet<>();
        QueryApi.Refs refs = api.new Refs();

        List<Map<String, Object>> stopIds = new ArrayList<>(), routeIds = new ArrayList<>(), osm = new ArrayList<>();
        List<Object> vehicles = new ArrayList<>();
        if (types.contains("stops")) {
            for (Stop s : data.stops.values()) {
                int score = score(query, s.name) + (inside(ex, s.lat, s.lon) ? 10 : 0);
                if (score(query, s.name) > 0) {
                    stopIds.add(obj("id", s.id, "stopId", s.id, "score", (long) score));
                    refs.stop(s);
                }
            }
        }
        if (types.contains("routes")) {
            for (Route r : data.routes.values()) {
                int score = Math.max(TransitData.fold(r.shortName).equals(TransitData.fold(query).trim()) ? 100 : 0,
                        score(query, r.longName));
                if (score > 0) {
                    routeIds.add(obj("id", r.id, "routeId", r.id, "score", (long) score));
                    refs.route(r);
                }
            }
        }
        if (types.contains("places")) {
            for (Object p : Json.list(data.raw, "places")) {
                String street = Json.str(p, "street");
                int score = Math.max(score(query, Json.str(p, "name")),
                        street == null ? 0 : score(query, street + " " + Json.str(p, "housenumber")));
                if (score > 0) {
                    double lat = Json.num(p, "lat", 0), lon = Json.num(p, "lon", 0);
                    osm.add(placeJson(p, score + (inside(ex, lat, lon) ? 10 : 0)));
                }
            }
        }
        if (types.contains("vehicles")) {
            for (Trip t : data.running(ex.now / 1000)) {
                if (score(query, t.route().shortName + " " + t.pattern.headsign) > 0 && vehicles.size() < limit) {
                    Position pos = data.position(t, ex.now / 1000);
                    vehicles.add(api.vehicleJson(t, pos, ex.now));
                    refs.trip(t).stop(t.pattern.stops.get(pos.nextIndex));
                }
            }
        }
        for (List<Map<String, Object>> found : List.of(stopIds, routeIds, osm)) {
            found.sort((a, b) -> Long.compare((Long) b.get("score"), (Long) a.get("score")));
            if (found.size() > limit) {
                found.subList(limit, found.size()).clear();
            }
            for (Map<String, Object> item : found) {
                answered.add((String) item.get("id"));
            }
        }
        for (Object v : vehicles) {
            answered.add((String) ((Map<?, ?>) v).get("vehicleId"));
        }
        resultSets.put(session + "\n" + resultSet, answered);
        return api.entry(ex, obj("session", session, "resultSet", resultSet, "query", query,
                "routeIds", routeIds, "stopIds", stopIds,
                "places", obj("otp", List.of(), "bkk", List.of(), "osm", osm), "vehicles", vehicles), refs);
    }

    private Map<String, Object> placeJson(Object p, int score) {
        String category = Json.str(p, "category");
        String street = Json.str(p, "street");
        String subTitle = street == null ? Json.str(data.raw, "country") : street + " " + Json.str(p, "housenumber");
        return obj("id", Json.str(p, "id"), "lat", Json.num(p, "lat", 0), "lon", Json.num(p, "lon", 0),
                "mainTitle", Json.str(p, "name"), "subTitle", subTitle, "score", (long) score,
                "name", Json.str(p, "name"), "country", Json.str(data.raw, "country"), "street", street,
                "housenumber", Json.str(p, "housenumber"), "type", category,
                "category", "locality".equals(category) ? "place" : "amenity", "source", "osm");
    }

    Reply reverse(Exchange ex) {
        double lat = ex.required("lat"), lon = ex.required("lon");
        boolean locality = "locality".equals(ex.param("type"));
        Object bestPlace = null;
        Stop bestStop = null;
        double best = Double.MAX_VALUE;
        for (Object p : Json.list(data.raw, "places")) {
            if (locality == "locality".equals(Json.str(p, "category"))) {
                double d = TransitData.distance(lat, lon, Json.num(p, "lat", 0), Json.num(p, "lon", 0));
                if (d < best) {
                    best = d;
                    bestPlace = p;
                }
            }
        }
        for (Stop s : locality ? List.<Stop>of() : data.stops.values()) {
            double d = TransitData.distance(lat, lon, s.lat, s.lon);
            if (d < best) {
                best = d;
                bestStop = s;
                bestPlace = null;
            }
        }
        if (best > REVERSE_RADIUS) {
            return api.error(ex, 404, "NOT_FOUND", "nothing near " + lat + "," + lon);
        }
        int score = (int) Math.max(0, 100 - Math.round(best / 10));
        QueryApi.Refs refs = api.new Refs();
        Map<String, Object> entry;
        if (bestStop != null) {
            List<String> routeIds = new ArrayList<>(), names = new ArrayList<>();
            for (Route r : bestStop.routes) {
                routeIds.add(r.id);
                names.add(r.shortName);
            }
            refs.stop(bestStop);
            entry = obj("id", bestStop.id, "lat", bestStop.lat, "lon", bestStop.lon, "mainTitle", bestStop.name,
                    "subTitle", String.join(", ", names), "score", (long) score, "name", bestStop.name,
                    "type", "stop", "category", "transit", "source", "otp", "routeIds", routeIds,
                    "vertex", bestStop.id.replace('_', ':'), "locationSubType", "stop");
        } else if (locality) {
            // no vertex: the app makes one from the id
            entry = obj("id", Json.str(bestPlace, "id"), "lat", Json.num(bestPlace, "lat", 0), "lon", Json.num(bestPlace, "lon", 0),
                    "mainTitle", Json.str(bestPlace, "name"), "subTitle", Json.str(data.raw, "country"), "score", (long) score,
                    "name", Json.str(bestPlace, "name"), "type", "locality", "source", "otp", "routeIds", List.of(),
                    "locationSubType", "locality");
        } else {
            entry = placeJson(bestPlace, score);
        }
        return api.entry(ex, entry, refs);
    }

    Reply tracking(Exchange ex) {
        String key = ex.param("session") + "\n" + ex.param("resultSet");
        Set<String> answered = resultSets.get(key);
        String selected = ex.param("selectedId");
        if (answered == null || selected == null || !answered.contains(selected)) {
            return Reply.json(404, obj("status", "NOT_FOUND", "message", "no such result: " + selected));
        }
        String trackingId = UUID.nameUUIDFromBytes(key.concat(selected).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
        return Reply.json(200, obj("status", "SUCCESS", "message", "SUCCESS", "a", trackingId));
    }
}
