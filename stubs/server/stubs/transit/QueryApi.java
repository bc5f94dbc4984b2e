/*
 * Stand-in (test code, not the app): part of the local stand-in for the app's transit servers.
 * The query server's "where" endpoints (query base + ws/{mobile|otp}/api/where/<name>[.json]),
 * computed from TransitData and the request, in the envelope with references the app reads.
 */
package stubs.transit;

import stubs.transit.Exchange.BadRequest;
import stubs.transit.Exchange.Reply;
import stubs.transit.TransitData.Call;
import stubs.transit.TransitData.Pattern;
import stubs.transit.TransitData.Position;
import stubs.transit.TransitData.Route;
import stubs.transit.TransitData.Stop;
import stubs.transit.TransitData.Trip;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubs.transit.Json.obj;

/**
 * Answers the query server's "where" requests from TransitData and the request parameters. handle
 * picks a method by name, and each method builds its entry or list while collecting the ids it
 * mentions in a Refs. entry, list or error then wrap the result in the versioned envelope,
 * together with the reference arrays that Refs.toJson expands. Departures, schedules and vehicle
 * positions are all worked out from the timetable, so any predicted time it gives equals the
 * scheduled one.
 */
final class QueryApi {
    private static final int LIST_LIMIT = 100;
    private static final double NEARBY_METRES = 400;

    final TransitData data;
    final Planner planner;

    QueryApi(TransitData data) {
        this.data = data;
        this.planner = new Planner(this);
    }

    Reply handle(String name, Exchange ex) {
        switch (name) {
            case "stops-for-location": return stopsForLocation(ex);
            case "arrivals-and-departures-for-stop": return departuresForStop(ex);
            case "arrivals-and-departures-for-location": return departuresForLocation(ex);
            case "schedule-for-stop": return scheduleForStop(ex);
            case "route-details": return routeDetails(ex);
            case "multi-route-details": return multiRouteDetails(ex);
            case "trip-details": return tripDetails(ex);
            case "vehicles-for-location": return vehiclesForLocation(ex);
            case "vehicles-for-route": return vehiclesForRoute(ex);
            case "vehicle-for-trip": return vehicleForTrip(ex);
            case "plan-trip": return planner.plan(ex);
            case "alert-search": return alertSearch(ex);
            case "metadata": return metadata(ex);
            case "bicycle-rental": return bicycleRental(ex);
            case "ticketing-locations": return ticketing(ex);
            case "onboard-depart-search": return onboardDepartSearch(ex);
            case "references": return references(ex);
            default: return error(ex, 404, "RESOURCE_NOT_FOUND", "no such method: " + name);
        }
    }

    // --- envelope

    static Map<String, Object> envelope(Exchange ex, int code, String status, String text, Object data) {
        return obj("version", 4L, "code", (long) code, "status", status, "text", text,
                "currentTime", ex.now, "data", data);
    }

    Reply entry(Exchange ex, Object entry, Refs refs) {
        return entry(ex, entry, refs, false);
    }

    Reply entry(Exchange ex, Object entry, Refs refs, boolean limitExceeded) {
        return Reply.json(200, envelope(ex, 200, "OK", "OK",
                obj("entry", entry, "references", refs.toJson(), "limitExceeded", limitExceeded,
                        "class", "entryWithReferences")));
    }

    Reply list(Exchange ex, List<?> list, Refs refs, boolean limitExceeded, boolean outOfRange) {
        return Reply.json(200, envelope(ex, 200, "OK", "OK",
                obj("list", list, "references", refs.toJson(), "limitExceeded", limitExceeded,
                        "outOfRange", outOfRange, "class", "listWithReferences")));
    }

    Reply error(Exchange ex, int code, String status, String text) {
        return error(ex, code, status, text, null);
    }

    /** an answer the app treats as failed: the code in the body and as HTTP status */
    Reply error(Exchange ex, int code, String status, String text, Object entry) {
        return Reply.json(code, envelope(ex, code, status, text,
                obj("entry", entry, "references", new Refs().toJson(), "limitExceeded", false)));
    }

    // --- references

    /** Ids mentioned by an answer; toJson gives the five reference arrays, routes with styles. */
    final class Refs {
        final Set<String> agencies = new LinkedHashSet<>(), routes = new LinkedHashSet<>(),
                stops = new LinkedHashSet<>(), alerts = new LinkedHashSet<>();
        final Map<String, Trip> trips = new LinkedHashMap<>();

        Refs stop(Stop s) {
            stops.add(s.id);
            alerts.addAll(alertIds(null, s.id));
            return this;
        }

        Refs route(Route r) {
            routes.add(r.id);
            return this;
        }

        Refs trip(Trip t) {
            trips.put(t.id(), t);
            return this;
        }

        Refs alerts(List<String> ids) {
            alerts.addAll(ids);
            return this;
        }

        Map<String, Object> toJson() {
            for (Trip t : trips.values()) {
                routes.add(t.route().id);
            }
            // a stop an alert names brings its own alerts too, until no alert is new
            for (int seen = 0; seen < alerts.size(); seen++) {
                Object alert = alert(new ArrayList<>(alerts).get(seen));
                routes.addAll(Json.strings(alert, "routeIds"));
                for (String stopId : Json.strings(alert, "stopIds")) {
                    stops.add(stopId);
                    alerts.addAll(alertIds(null, stopId));
                }
            }
            for (String id : stops) {
                for (Route r : data.stops.get(id).routes) {
                    routes.add(r.id);
                }
            }
            for (String id : routes) {
                agencies.add(data.routes.get(id).agencyId);
            }
            List<Object> agencyList = new ArrayList<>(), routeList = new ArrayList<>(), stopList = new ArrayList<>(),
                    tripList = new ArrayList<>(), alertList = new ArrayList<>();
            for (String id : agencies) {
                Map<String, Object> a = data.agencies.get(id);
                agencyList.add(obj("id", id, "name", a.get("name"), "url", a.get("url"), "timezone", data.zone.getId(),
                        "lang", a.get("lang"), "phone", a.get("phone")));
            }
            for (String id : routes) {
                routeList.add(routeJson(data.routes.get(id)));
            }
            for (String id : stops) {
                stopList.add(stopJson(data.stops.get(id)));
            }
            for (Trip t : trips.values()) {
                tripList.add(tripJson(t));
            }
            for (String id : alerts) {
                alertList.add(alertJson(alert(id)));
            }
            return obj("agencies", agencyList, "routes", routeList, "stops", stopList, "trips", tripList,
                    "alerts", alertList);
        }
    }

    Map<String, Object> routeJson(Route r) {
        return obj("id", r.id, "shortName", r.shortName, "longName", r.longName, "description", r.description,
                "type", r.type, "color", r.color, "textColor", r.textColor, "agencyId", r.agencyId,
                "url", Json.str(data.agencies.get(r.agencyId), "url"),
                "style", obj("color", r.color,
                        "icon", obj("type", r.icon, "text", r.shortName, "textColor", r.textColor),
                        "vehicleIcon", vehicleIcon(r)));
    }

    static Map<String, Object> vehicleIcon(Route r) {
        return obj("name", r.vehicleIcon, "color", r.color, "secondaryColor", r.textColor);
    }

    Map<String, Object> stopJson(Stop s) {
        List<String> routeIds = new ArrayList<>(), colors = new ArrayList<>();
        for (Route r : s.routes) {
            routeIds.add(r.id);
            colors.add(r.color);
        }
        // the stop faces the way its first pattern leaves it (or arrives, at a terminus)
        String direction = null, type = null;
        if (!s.patterns.isEmpty()) {
            Pattern p = s.patterns.get(0);
            int k = Math.min(p.stopShapeIndex[p.indexOf(s)], p.shape.size() - 2);
            direction = String.valueOf(Math.round(TransitData.bearing(p.shape.get(k), p.shape.get(k + 1))) % 360);
            type = p.route.type;
        }
        return obj("id", s.id, "lat", s.lat, "lon", s.lon, "name", s.name, "code", s.code,
                "direction", direction, "locationType", 0L, "type", type,
                "wheelchairBoarding", s.wheelchair, "routeIds", routeIds, "stopColorType", type,
                "alertIds", alertIds(null, s.id), "style", obj("colors", colors));
    }

    Map<String, Object> tripJson(Trip t) {
        return obj("id", t.id(), "routeId", t.route().id, "shapeId", t.pattern.shapeId,
                "tripHeadsign", t.pattern.headsign, "serviceId", Json.str(Json.map(data.raw, "calendar"), "id"),
                "directionId", t.pattern.direction, "wheelchairAccessible", t.pattern.wheelchair);
    }

    // --- alerts

    Object alert(String id) {
        for (Object a : Json.list(data.raw, "alerts")) {
            if (id.equals(Json.str(a, "id"))) {
                return a;
            }
        }
        return null;
    }

    long alertTime(Object alert, String key) {
        return LocalDateTime.parse(Json.str(alert, key)).atZone(data.zone).toEpochSecond();
    }

    /** alerts in force now that touch the route and/or stop (null = any) */
    List<String> alertIds(String routeId, String stopId) {
        long now = System.currentTimeMillis() / 1000;
        List<String> ids = new ArrayList<>();
        for (Object a : Json.list(data.raw, "alerts")) {
            boolean inForce = alertTime(a, "start") <= now && now <= alertTime(a, "end");
            if (inForce && (routeId == null || Json.strings(a, "routeIds").contains(routeId))
                    && (stopId == null || Json.strings(a, "stopIds").contains(stopId))) {
                ids.add(Json.str(a, "id"));
            }
        }
        return ids;
    }

    Map<String, Object> alertJson(Object a) {
        List<Object> routes = new ArrayList<>();
        for (String routeId : Json.strings(a, "routeIds")) {
            List<String> stopIds = new ArrayList<>();
            for (String stopId : Json.strings(a, "stopIds")) {
                if (data.stops.get(stopId).routes.contains(data.routes.get(routeId))) {
                    stopIds.add(stopId);
                }
            }
            // the API's effect types are NO_SERVICE and WARNING: any other effect warns
            routes.add(obj("routeId", routeId, "stopIds", stopIds, "header", translated(a, "header"),
                    "effectType", "NO_SERVICE".equals(Json.str(a, "effect")) ? "NO_SERVICE" : "WARNING"));
        }
        return obj("id", Json.str(a, "id"), "start", alertTime(a, "start"), "end", alertTime(a, "end"),
                "timestamp", alertTime(a, "modified"), "modifiedTime", alertTime(a, "modified"), "disableApp", false,
                "stopIds", Json.strings(a, "stopIds"), "routeIds", Json.strings(a, "routeIds"),
                "url", obj("translations", obj("en", Json.str(a, "url"), "hu", Json.str(a, "url"))),
                "header", translated(a, "header"), "description", translated(a, "description"),
                "startText", obj("translations", obj("en", Json.str(a, "start").replace('T', ' '))),
                "endText", obj("translations", obj("en", Json.str(a, "end").replace('T', ' '))),
                "routes", routes);
    }

    private static Map<String, Object> translated(Object alert, String key) {
        return obj("translations", new LinkedHashMap<>(Json.map(alert, key)));
    }

    // --- stop times and vehicles

    /** a trip's call as TransitStopTime (+ the arrival/departure keys); times epoch s */
    Map<String, Object> stopTime(Call c, long nowSec) {
        Trip t = c.trip;
        boolean first = c.index == 0;
        // a trip on the road (or about to leave) has predictions, here equal to the timetable
        boolean tracked = t.time(0) - 600 <= nowSec && nowSec <= t.end();
        Map<String, Object> st = obj("stopId", t.pattern.stops.get(c.index).id, "stopSequence", (long) c.index,
                "stopHeadsign", t.pattern.headsign,
                "arrivalTime", first ? null : c.time, "departureTime", c.isLast() ? null : c.time,
                "predictedArrivalTime", tracked && !first ? c.time : null,
                "predictedDepartureTime", tracked && !c.isLast() ? c.time : null,
                "uncertain", false, "tripId", t.id(), "serviceDate", t.serviceDate());
        st.put("alertIds", alertIds(t.route().id, t.pattern.stops.get(c.index).id));
        return st;
    }

    Map<String, Object> vehicleJson(Trip t, Position pos, long nowMs) {
        Route r = t.route();
        int run = t.pattern.starts.indexOf(t.start);
        // Unlike a live server, which takes vehicle data from tracked vehicles, this stub makes it
        // up. The vehicle id is built from agency, short name, direction and the run's index mod
        // 16, so runs 1 and 17 of a pattern both end in "01" and share an id; the licence plate is
        // derived from that id's hash. The object also always reports delay "0", ON_TIME, not
        // stale, not deviated, congestion UNKNOWN, and a last update five seconds before the
        // request.
        String vehicleId = r.agencyId + "_" + r.shortName + "_" + t.pattern.direction + String.format(Locale.ROOT, "%02d", run % 16);
        // vertex: where a plan from on board starts, the stop the vehicle heads to (as the planner takes it)
        return obj("vehicleId", vehicleId, "tripId", t.id(), "stopId", t.pattern.stops.get(pos.nextIndex).id,
                "vertex", t.pattern.stops.get(pos.nextIndex).id.replace('_', ':'),
                "stopSequence", (long) pos.nextIndex, "routeId", r.id, "bearing", Math.round(pos.bearing * 10) / 10.0,
                "location", obj("lat", pos.lat, "lon", pos.lon), "serviceDate", t.serviceDate(),
                "licensePlate", String.format(Locale.ROOT, "%s-%03d", r.agencyId, 100 + Math.abs(vehicleId.hashCode()) % 900),
                "label", r.shortName + " " + t.pattern.headsign, "model", r.type.toLowerCase(Locale.ROOT),
                "deviated", false, "lastUpdateTime", (nowMs - 5000) / 1000, "stale", false, "status", pos.status,
                "congestionLevel", "UNKNOWN", "vehicleRouteType", r.type, "stopDistancePercent", (long) pos.percent,
                "wheelchairAccessible", t.pattern.wheelchair, "delay", "0", "delayStatus", "ON_TIME",
                "style", obj("icon", vehicleIcon(r)));
    }

    private List<Object> vehicles(List<Trip> trips, long nowMs, Refs refs) {
        List<Object> list = new ArrayList<>();
        for (Trip t : trips) {
            Position pos = data.position(t, nowMs / 1000);
            if (pos != null) {
                list.add(vehicleJson(t, pos, nowMs));
                refs.trip(t).stop(t.pattern.stops.get(pos.nextIndex));
            }
        }
        return list;
    }

    // --- endpoints

    private static boolean inBox(double lat, double lon, double cLat, double cLon, double latSpan, double lonSpan) {
        return Math.abs(lat - cLat) <= latSpan / 2 && Math.abs(lon - cLon) <= lonSpan / 2;
    }

    private List<Stop> stopsInBox(Exchange ex) {
        double lat = ex.required("lat"), lon = ex.required("lon");
        Double latSpan = ex.doubleParam("latSpan"), lonSpan = ex.doubleParam("lonSpan");
        double ls = latSpan == null ? 0.01 : latSpan, os = lonSpan == null ? 0.01 : lonSpan;
        List<Stop> found = new ArrayList<>();
        for (Stop s : data.stops.values()) {
            if (inBox(s.lat, s.lon, lat, lon, ls, os)) {
                found.add(s);
            }
        }
        found.sort(Comparator.comparingDouble(s -> TransitData.distance(lat, lon, s.lat, s.lon)));
        return found;
    }

    private Reply stopsForLocation(Exchange ex) {
        List<Stop> found = stopsInBox(ex);
        boolean exceeded = found.size() > LIST_LIMIT;
        Refs refs = new Refs();
        List<Object> list = new ArrayList<>();
        for (Stop s : found.subList(0, Math.min(found.size(), LIST_LIMIT))) {
            list.add(stopJson(s));
            refs.stop(s);
        }
        double[] b = bounds();
        double lat = ex.required("lat"), lon = ex.required("lon");
        boolean outOfRange = lat < b[0] || lat > b[2] || lon < b[1] || lon > b[3];
        return list(ex, list, refs, exceeded, outOfRange && list.isEmpty());
    }

    /** the calls at a stop inside [now - before, now + after], filtered as the request asks */
    private List<Call> window(Stop stop, Exchange ex, int defaultAfter) {
        long now = ex.now / 1000;
        int before = ex.intParam("minutesBefore", 2), after = ex.intParam("minutesAfter", defaultAfter);
        boolean onlyDepartures = ex.flag("onlyDepartures");
        List<Call> calls = new ArrayList<>();
        for (Call c : data.calls(stop, now - before * 60L, now + after * 60L)) {
            if (onlyDepartures && c.isLast()) {
                continue;
            }
            calls.add(c);
        }
        return calls;
    }

    private Reply departuresForStop(Exchange ex) {
        String stopId = ex.param("stopId");
        Stop stop = data.stops.get(stopId);
        if (stop == null) {
            return error(ex, 404, "NOT_FOUND", "unknown stopId: " + stopId);
        }
        List<Call> calls = window(stop, ex, 30);
        int limit = ex.intParam("limit", -1);
        boolean exceeded = limit > 0 && calls.size() > limit;
        if (exceeded) {
            // past the limit only the routes asked for by includeRouteId (the user's favourites) stay
            List<String> include = ex.all("includeRouteId");
            List<Call> kept = new ArrayList<>(calls.subList(0, limit));
            calls.subList(limit, calls.size()).stream().filter(c -> include.contains(c.trip.route().id)).forEach(kept::add);
            calls = kept;
        }
        Refs refs = new Refs().stop(stop).alerts(alertIds(null, stop.id));
        List<Object> stopTimes = new ArrayList<>();
        for (Call c : calls) {
            stopTimes.add(stopTime(c, ex.now / 1000));
            refs.trip(c.trip).alerts(alertIds(c.trip.route().id, stop.id));
        }
        List<String> nearby = new ArrayList<>();
        for (Stop s : data.stops.values()) {
            if (s != stop && TransitData.distance(s.lat, s.lon, stop.lat, stop.lon) <= NEARBY_METRES) {
                nearby.add(s.id);
                refs.stop(s);
            }
        }
        return entry(ex, obj("stopId", stop.id, "alertIds", alertIds(null, stop.id), "nearbyStopIds", nearby,
                "stopTimes", stopTimes), refs, exceeded);
    }

    private Reply departuresForLocation(Exchange ex) {
        Map<String, List<Call>> groups = new LinkedHashMap<>();
        // each trip once, at the stop nearest the centre
        Map<String, Call> byTrip = new LinkedHashMap<>();
        for (Stop s : stopsInBox(ex)) {
            for (Call c : window(s, ex, 30)) {
                byTrip.putIfAbsent(c.trip.id() + c.trip.serviceDate(), c);
            }
        }
        List<Call> all = new ArrayList<>(byTrip.values());
        all.sort(Comparator.comparingLong(c -> c.time));
        int groupLimit = ex.intParam("groupLimit", 3);
        for (Call c : all) {
            List<Call> group = groups.computeIfAbsent(c.trip.route().id + "\n" + c.trip.pattern.headsign, k -> new ArrayList<>());
            if (groupLimit <= 0 || group.size() < groupLimit) {
                group.add(c);
            }
        }
        int limit = ex.intParam("limit", -1);
        boolean exceeded = limit > 0 && groups.size() > limit;
        Refs refs = new Refs();
        List<Object> list = new ArrayList<>();
        for (List<Call> group : groups.values()) {
            if (exceeded && list.size() == limit) {
                break;
            }
            List<Object> stopTimes = new ArrayList<>();
            for (Call c : group) {
                stopTimes.add(stopTime(c, ex.now / 1000));
                refs.trip(c.trip).stop(c.trip.pattern.stops.get(c.index))
                        .alerts(alertIds(c.trip.route().id, c.trip.pattern.stops.get(c.index).id));
            }
            Trip t = group.get(0).trip;
            list.add(obj("routeId", t.route().id, "headsign", t.pattern.headsign, "stopTimes", stopTimes));
        }
        return list(ex, list, refs, exceeded, false);
    }

    LocalDate dateParam(Exchange ex, String name) {
        String v = ex.param(name);
        try {
            return v == null ? data.localDate(ex.now / 1000) : LocalDate.parse(v.replace("-", ""), TransitData.SERVICE_DATE);
        } catch (DateTimeParseException e) {
            throw new BadRequest("invalid " + name + ": " + v);
        }
    }

    private Reply scheduleForStop(Exchange ex) {
        String stopId = ex.param("stopId");
        Stop stop = data.stops.get(stopId);
        if (stop == null) {
            return error(ex, 404, "NOT_FOUND", "unknown stopId: " + stopId);
        }
        LocalDate date = dateParam(ex, "date");
        boolean onlyDepartures = ex.flag("onlyDepartures");
        Refs refs = new Refs().stop(stop).alerts(alertIds(null, stop.id));
        List<Object> schedules = new ArrayList<>();
        for (Route r : stop.routes) {
            List<Object> directions = new ArrayList<>();
            for (Pattern p : r.patterns) {
                int i = p.indexOf(stop);
                if (i < 0 || (onlyDepartures && i == p.stops.size() - 1)) {
                    continue;
                }
                String groupId = p.id;
                List<Object> stopTimes = new ArrayList<>();
                for (Trip t : data.trips(p, date)) {
                    Map<String, Object> st = stopTime(new Call(t, i, t.time(i)), ex.now / 1000);
                    st.remove("alertIds");
                    st.put("wheelchairAccessible", p.wheelchair);
                    st.put("groupIds", List.of(groupId));
                    stopTimes.add(st);
                    refs.trip(t);
                }
                directions.add(obj("directionId", p.direction,
                        "groups", obj(groupId, obj("groupId", groupId, "headsign", p.headsign,
                                "description", r.shortName + " → " + p.headsign)),
                        "stopTimes", stopTimes));
            }
            if (!directions.isEmpty()) {
                schedules.add(obj("routeId", r.id, "alertIds", alertIds(r.id, null), "directions", directions));
                refs.alerts(alertIds(r.id, null));
            }
        }
        return entry(ex, obj("stopId", stop.id, "serviceDate", date.format(TransitData.SERVICE_DATE),
                "alertIds", alertIds(null, stop.id), "schedules", schedules), refs);
    }

    /** the route with the variants its trips run on the date (all patterns when none runs) */
    Map<String, Object> routeDetailsJson(Route r, LocalDate date, Refs refs) {
        List<Object> variants = new ArrayList<>();
        for (Pattern p : r.patterns) {
            if (!data.trips(p, date).isEmpty()) {
                List<String> stopIds = new ArrayList<>();
                for (Stop s : p.stops) {
                    stopIds.add(s.id);
                    refs.stop(s);
                }
                variants.add(obj("name", r.shortName + " → " + p.headsign, "direction", p.direction,
                        "headsign", p.headsign, "routeId", r.id,
                        "polyline", obj("points", TransitData.encode(p.shape), "levels", "", "length", (long) p.shape.size()),
                        "stopIds", stopIds));
            }
        }
        refs.route(r).alerts(alertIds(r.id, null));
        Map<String, Object> json = routeJson(r);
        json.put("variants", variants);
        json.put("alertIds", alertIds(r.id, null));
        return json;
    }

    private Reply routeDetails(Exchange ex) {
        String routeId = ex.param("routeId");
        Route r = data.routes.get(routeId);
        if (r == null) {
            return error(ex, 404, "NOT_FOUND", "unknown routeId: " + routeId);
        }
        Refs refs = new Refs();
        return entry(ex, routeDetailsJson(r, dateParam(ex, "date"), refs), refs);
    }

    private Reply multiRouteDetails(Exchange ex) {
        Refs refs = new Refs();
        List<Object> list = new ArrayList<>();
        for (String id : ex.all("routeId")) {
            Route r = data.routes.get(id);
            if (r != null) {
                list.add(routeDetailsJson(r, dateParam(ex, "date"), refs));
            }
        }
        return list(ex, list, refs, false, false);
    }

    /** the run of the trip that is on the road now, else the next one, else today's */
    Trip findTrip(String tripId, Exchange ex) {
        if (ex.param("date") != null) {
            return data.trip(tripId, dateParam(ex, "date"));
        }
        long now = ex.now / 1000;
        LocalDate today = data.localDate(now);
        Trip fallback = data.trip(tripId, today);
        for (LocalDate d = today.minusDays(1); !d.isAfter(today.plusDays(1)); d = d.plusDays(1)) {
            Trip t = data.trip(tripId, d);
            if (t != null && data.runs(d) && t.end() >= now) {
                return t;
            }
        }
        return fallback;
    }

    private Reply tripDetails(Exchange ex) {
        String tripId = ex.param("tripId");
        Trip t = findTrip(tripId, ex);
        if (t == null) {
            return error(ex, 404, "NOT_FOUND", "unknown tripId: " + tripId);
        }
        if (!data.runs(t.date)) {
            return error(ex, 404, "NOT_OPERATING", "trip " + tripId + " does not run on " + t.serviceDate());
        }
        Refs refs = new Refs().trip(t).alerts(alertIds(t.route().id, null));
        List<Object> stopTimes = new ArrayList<>();
        for (int i = 0; i < t.pattern.stops.size(); i++) {
            Map<String, Object> st = stopTime(new Call(t, i, t.time(i)), ex.now / 1000);
            for (String key : List.of("tripId", "serviceDate", "alertIds")) {
                st.remove(key);
            }
            stopTimes.add(st);
            refs.stop(t.pattern.stops.get(i));
        }
        Position pos = data.position(t, ex.now / 1000);
        // the vehicle goes on with the first run of the way back leaving the terminus after it
        Trip next = null;
        for (Pattern p : t.route().patterns) {
            if (p != t.pattern && p.stops.get(0) == t.pattern.stops.get(t.pattern.stops.size() - 1)) {
                for (LocalDate d = t.date; next == null && !d.isAfter(t.date.plusDays(1)); d = d.plusDays(1)) {
                    for (Trip candidate : data.trips(p, d)) {
                        if (candidate.time(0) >= t.end()) {
                            next = candidate;
                            break;
                        }
                    }
                }
            }
        }
        if (next != null) {
            refs.trip(next);
        }
        return entry(ex, obj("tripId", t.id(), "serviceDate", t.serviceDate(),
                "vertex", t.pattern.stops.get(pos == null ? 0 : pos.nextIndex).id.replace('_', ':'),
                "vehicle", pos == null ? null : vehicleJson(t, pos, ex.now),
                "polyline", obj("points", TransitData.encode(t.pattern.shape), "levels", "", "length", (long) t.pattern.shape.size()),
                "alertIds", alertIds(t.route().id, null), "stopTimes", stopTimes,
                "nextBlockTripId", next == null ? null : next.id()), refs);
    }

    private Reply vehiclesForLocation(Exchange ex) {
        String query = TransitData.fold(ex.param("query"));
        boolean box = ex.param("lat") != null;
        List<Trip> trips = new ArrayList<>();
        for (Trip t : data.running(ex.now / 1000)) {
            Position pos = data.position(t, ex.now / 1000);
            if (box && !inBox(pos.lat, pos.lon, ex.required("lat"), ex.required("lon"),
                    ex.required("latSpan"), ex.required("lonSpan"))) {
                continue;
            }
            String label = TransitData.fold(t.route().shortName + " " + t.pattern.headsign + " " + t.route().longName);
            if (!query.isEmpty() && !label.contains(query)) {
                continue;
            }
            trips.add(t);
        }
        Refs refs = new Refs();
        return list(ex, vehicles(trips, ex.now, refs), refs, false, false);
    }

    private Reply vehiclesForRoute(Exchange ex) {
        List<String> routeIds = ex.all("routeId");
        if (routeIds.stream().noneMatch(data.routes::containsKey)) {
            return error(ex, 404, "NOT_FOUND", "unknown routeId: " + routeIds);
        }
        List<Trip> trips = new ArrayList<>();
        for (Trip t : data.running(ex.now / 1000)) {
            if (routeIds.contains(t.route().id)) {
                trips.add(t);
            }
        }
        Refs refs = new Refs();
        for (String id : routeIds) {
            if (data.routes.containsKey(id)) {
                refs.route(data.routes.get(id));
            }
        }
        return list(ex, vehicles(trips, ex.now, refs), refs, false, false);
    }

    private Reply vehicleForTrip(Exchange ex) {
        List<String> tripIds = ex.all("tripId"), dates = ex.all("date");
        List<Trip> trips = new ArrayList<>();
        for (int i = 0; i < tripIds.size(); i++) {
            Trip t;
            try {
                t = i < dates.size()
                        ? data.trip(tripIds.get(i), LocalDate.parse(dates.get(i).replace("-", ""), TransitData.SERVICE_DATE))
                        : findTrip(tripIds.get(i), ex);
            } catch (DateTimeParseException e) {
                throw new BadRequest("invalid date: " + dates.get(i));
            }
            if (t != null && data.runs(t.date)) {
                trips.add(t);
            }
        }
        Refs refs = new Refs();
        return list(ex, vehicles(trips, ex.now, refs), refs, false, false);
    }

    private Reply onboardDepartSearch(Exchange ex) {
        // the body: the rider's recent fixes [{lat, lon, timestamp (s), speed}]
        List<?> fixes;
        try {
            Object body = Json.parse(new String(ex.body, java.nio.charset.StandardCharsets.UTF_8));
            fixes = body instanceof List ? (List<?>) body : List.of();
        } catch (java.io.IOException e) {
            throw new BadRequest("body is not a JSON array");
        }
        // vehicles on the road now whose path passed close to every fix, closest first
        Map<Trip, Double> matches = new LinkedHashMap<>();
        for (Trip t : data.running(ex.now / 1000)) {
            double sum = 0;
            boolean all = !fixes.isEmpty();
            for (Object f : fixes) {
                Position p = data.position(t, (long) Json.num(f, "timestamp", 0));
                double d = p == null ? Double.MAX_VALUE : TransitData.distance(p.lat, p.lon, Json.num(f, "lat", 0), Json.num(f, "lon", 0));
                all &= d <= 150;
                sum += d;
            }
            if (all) {
                matches.put(t, sum / fixes.size());
            }
        }
        List<Trip> trips = new ArrayList<>(matches.keySet());
        trips.sort(Comparator.comparingDouble(matches::get));
        Refs refs = new Refs();
        return list(ex, vehicles(trips, ex.now, refs), refs, false, false);
    }

    private Reply alertSearch(Exchange ex) {
        String query = TransitData.fold(ex.param("query"));
        long now = ex.now / 1000;
        Refs refs = new Refs();
        List<String> alertIds = new ArrayList<>();
        Set<String> routeIds = new LinkedHashSet<>(), stopIds = new LinkedHashSet<>();
        for (Object a : Json.list(data.raw, "alerts")) {
            String text = TransitData.fold(Json.map(a, "header").values() + " " + Json.map(a, "description").values());
            if (alertTime(a, "end") >= now && (query.isEmpty() || text.contains(query))) {
                alertIds.add(Json.str(a, "id"));
                routeIds.addAll(Json.strings(a, "routeIds"));
                stopIds.addAll(Json.strings(a, "stopIds"));
            }
        }
        refs.alerts(alertIds);
        return entry(ex, obj("query", ex.param("query"), "stopIds", new ArrayList<>(stopIds),
                "routeIds", new ArrayList<>(routeIds), "alertIds", alertIds), refs);
    }

    /** lowest lat, lowest lon, highest lat, highest lon of the stops */
    double[] bounds() {
        double[] b = {90, 180, -90, -180};
        for (Stop s : data.stops.values()) {
            b[0] = Math.min(b[0], s.lat);
            b[1] = Math.min(b[1], s.lon);
            b[2] = Math.max(b[2], s.lat);
            b[3] = Math.max(b[3], s.lon);
        }
        return b;
    }

    private Reply metadata(Exchange ex) {
        double[] b = bounds();
        LocalDate today = data.localDate(ex.now / 1000);
        Map<String, Object> dayTypes = new LinkedHashMap<>();
        for (LocalDate d = today.minusDays(7); d.isBefore(today.plusDays(31)); d = d.plusDays(1)) {
            dayTypes.put(d.format(TransitData.SERVICE_DATE), data.dayType(d));
        }
        List<double[]> outline = List.of(new double[]{b[0], b[1]}, new double[]{b[0], b[3]},
                new double[]{b[2], b[3]}, new double[]{b[2], b[1]}, new double[]{b[0], b[1]});
        List<String> alertIds = alertIds(null, null);
        String start = data.validityStart().format(TransitData.SERVICE_DATE);
        String end = data.validityEnd().format(TransitData.SERVICE_DATE);
        return entry(ex, obj("time", ex.now, "timeZone", data.zone.getId(),
                "readableTime", java.time.Instant.ofEpochMilli(ex.now).atZone(data.zone).toLocalDateTime().toString(),
                "validityStart", start, "completeValidityStart", start, "validityEnd", end, "completeValidityEnd", end,
                "internalRequest", false, "lowerLeftLatitude", b[0], "lowerLeftLongitude", b[1],
                "upperRightLatitude", b[2], "upperRightLongitude", b[3],
                "boundingPolyLine", TransitData.encode(outline), "alertIds", alertIds, "dayTypes", dayTypes),
                new Refs().alerts(alertIds));
    }

    private Reply bicycleRental(Exchange ex) {
        List<Object> list = new ArrayList<>();
        for (Object s : Json.list(data.raw, "bikeStations")) {
            list.add(obj("id", Json.str(s, "id"), "lat", Json.num(s, "lat", 0), "lon", Json.num(s, "lon", 0),
                    "name", Json.str(s, "name"), "code", Json.str(s, "code"), "bikes", (long) Json.num(s, "bikes", 0)));
        }
        return list(ex, list, new Refs(), false, false);
    }

    long dayMillis(String date) {
        return LocalDate.parse(date).atStartOfDay(data.zone).toInstant().toEpochMilli();
    }

    private Reply ticketing(Exchange ex) {
        // a sync: what changed since the client's last one (the app keeps the rest and filters the area itself)
        String since = ex.param("ifModifiedSince");
        long after = since == null ? Long.MIN_VALUE : Long.parseLong(since);
        Map<String, Object> ticketing = Json.map(data.raw, "ticketing");
        long newest = Long.MIN_VALUE, oldest = Long.MAX_VALUE;
        List<Object> locations = new ArrayList<>(), products = new ArrayList<>();
        for (Object l : Json.list(ticketing, "locations")) {
            long modified = dayMillis(Json.str(l, "modified"));
            newest = Math.max(newest, modified);
            oldest = Math.min(oldest, modified);
            if (modified <= after) {
                continue;
            }
            List<Object> periods = new ArrayList<>();
            for (Object p : Json.list(l, "periods")) {
                periods.add(obj("dayOfWeek", Json.str(p, "day"), "opens", Json.str(p, "opens"), "closes", Json.str(p, "closes"),
                        "opensSeconds", (long) seconds(Json.str(p, "opens")), "closesSeconds", (long) seconds(Json.str(p, "closes"))));
            }
            locations.add(obj("id", Json.str(l, "id"), "type", Json.str(l, "type"), "state", Json.str(l, "state"),
                    "visible", true, "place", Json.str(l, "place"), "address", Json.str(l, "address"),
                    "description", Json.str(l, "description"), "operator", Json.str(l, "operator"),
                    "lat", Json.num(l, "lat", 0), "lon", Json.num(l, "lon", 0),
                    "cashAccepted", Json.bool(l, "cash", false), "creditCardsAccepted", Json.bool(l, "card", false),
                    "passIdCreation", Json.bool(l, "passId", false), "ticketPassExchange", Json.bool(l, "exchange", false),
                    "openingPeriods", periods, "products", Json.strings(l, "products"), "lastModified", modified));
        }
        for (Object p : Json.list(ticketing, "products")) {
            long modified = dayMillis(Json.str(p, "modified"));
            if (modified > after) {
                products.add(obj("id", Json.str(p, "id"), "groupId", Json.str(p, "groupId"), "groupName", Json.str(p, "groupName"),
                        "name", Json.str(p, "name"), "url", Json.str(p, "url"), "price", Json.str(p, "price"),
                        "visible", true, "lastModified", modified));
            }
        }
        return entry(ex, obj("lastModifiedTime", newest, "oldestModifiedTime", oldest, "locations", locations,
                "products", products), new Refs());
    }

    private static int seconds(String hhmm) {
        return "24:00".equals(hhmm) ? 86400 : LocalTime.parse(hhmm).toSecondOfDay();
    }

    private Reply references(Exchange ex) {
        Refs refs = new Refs();
        for (String id : ex.all("routeId")) {
            if (data.routes.containsKey(id)) {
                refs.route(data.routes.get(id));
            }
        }
        // the stops asked for, not their alerts: those are asked for by alertId
        for (String id : ex.all("stopId")) {
            if (data.stops.containsKey(id)) {
                refs.stops.add(id);
            }
        }
        for (String id : ex.all("agencyId")) {
            if (data.agencies.containsKey(id)) {
                refs.agencies.add(id);
            }
        }
        for (String id : ex.all("alertId")) {
            if (alert(id) != null) {
                refs.alerts.add(id);
            }
        }
        return entry(ex, obj(), refs);
    }
}
