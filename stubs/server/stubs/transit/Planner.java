/*
 * Stand-in (test code, not the app): part of the local stand-in for the app's transit servers.
 * A plain trip planner for plan-trip: direct rides and rides with one transfer between the stops
 * within walking distance of from and to, with straight-line walk legs at walking speed.
 */
package stubs.transit;

import stubs.transit.Exchange.BadRequest;
import stubs.transit.Exchange.Reply;
import stubs.transit.TransitData.Call;
import stubs.transit.TransitData.Stop;
import stubs.transit.TransitData.Trip;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.transit.Json.obj;

final class Planner {
    private static final double MAX_WALK = 800, TRANSFER_WALK = 300, TOO_CLOSE = 100, WALK_ONLY = 2000;
    private static final int MIN_TRANSFER = 60, SEARCH = 3 * 3600, ITINERARIES = 5;
    private static final Set<String> TRANSIT_MODES = Set.of("TRAM", "SUBWAY", "RAIL", "BUS", "TROLLEYBUS", "FERRY",
            "COACH", "SUBURBAN_RAILWAY");

    private final QueryApi api;
    private final TransitData data;

    Planner(QueryApi api) {
        this.api = api;
        this.data = api.data;
    }

    /** a point of the request: a coordinate, or a stop or place given by its vertex */
    private static final class Place {
        String name, stopId;
        double lat, lon;
    }

    /** a leg under construction; times epoch s */
    private static final class Leg {
        Trip trip;
        int board, alight;
        Place from, to;
        long start, end;
    }

    private static final class Itinerary {
        final List<Leg> legs = new ArrayList<>();
        long start, end;
        int transfers;
        double walk;
        /** the way of going (patterns and stops) and the first trip taken */
        String way, key;
    }

    private static final class Options {
        double speed;
        boolean wheelchair;
        Set<String> modes;
    }

    Reply plan(Exchange ex) {
        Place from = place(ex.param("fromPlace"), ex.param("fromName"));
        Place to = place(ex.param("toPlace"), ex.param("toName"));
        List<String> missing = new ArrayList<>();
        if (from == null || outside(from)) {
            missing.add("from");
        }
        if (to == null || outside(to)) {
            missing.add("to");
        }
        if (!missing.isEmpty()) {
            return failure(ex, 400, "OUTSIDE_BOUNDS", "location outside the served area", missing);
        }
        if (TransitData.distance(from.lat, from.lon, to.lat, to.lon) < TOO_CLOSE) {
            return failure(ex, 400, "TOO_CLOSE", "origin and destination are too close", List.of());
        }

        Options o = new Options();
        String profile = ex.param("walkProfile");
        o.speed = "SLOW".equals(profile) ? 1.0 : "FAST".equals(profile) ? 1.6 : 1.33;
        o.wheelchair = ex.flag("wheelchair");
        o.modes = new HashSet<>(ex.all("mode").isEmpty() ? TRANSIT_MODES : ex.all("mode"));

        boolean arriveBy = ex.flag("arriveBy");
        long time = requestedTime(ex);
        String cursor = ex.param("pageCursor");
        if (cursor != null) {
            // "after:<ms>" pages forward by departure, "before:<ms>" back by arrival
            arriveBy = cursor.startsWith("before:");
            time = Long.parseLong(cursor.substring(cursor.indexOf(':') + 1)) / 1000;
        }
        LocalDate date = data.localDate(time);
        if (!data.runs(date) && !data.runs(date.minusDays(1))) {
            return failure(ex, 404, "NO_TRANSIT_TIMES", "no service on " + date, List.of());
        }

        List<Itinerary> found = search(from, to, time, arriveBy, o);
        if (found.isEmpty()) {
            return failure(ex, 404, "PATH_NOT_FOUND", "no trip found", List.of());
        }

        String optimize = ex.param("optimize");
        Comparator<Itinerary> order = arriveBy
                ? Comparator.comparingLong((Itinerary i) -> -i.start).thenComparingLong(i -> i.end)
                : Comparator.comparingLong((Itinerary i) -> i.end).thenComparingLong(i -> -i.start);
        if ("TRANSFERS".equals(optimize)) {
            order = Comparator.comparingInt((Itinerary i) -> i.transfers).thenComparing(order);
        } else if ("WALK".equals(optimize)) {
            order = Comparator.comparingDouble((Itinerary i) -> i.walk).thenComparing(order);
        }
        found.sort(order);
        found = found.subList(0, Math.min(ITINERARIES, found.size()));

        boolean intermediate = ex.flag("showIntermediateStops");
        QueryApi.Refs refs = api.new Refs();
        List<Object> itineraries = new ArrayList<>();
        long firstStart = Long.MAX_VALUE, lastStart = Long.MIN_VALUE, firstEnd = Long.MAX_VALUE;
        for (Itinerary it : found) {
            itineraries.add(itineraryJson(it, intermediate, refs));
            firstStart = Math.min(firstStart, it.start);
            lastStart = Math.max(lastStart, it.start);
            firstEnd = Math.min(firstEnd, it.end);
        }
        Map<String, Object> params = new LinkedHashMap<>();
        ex.params.forEach((k, v) -> params.put(k, String.join(",", v)));
        Map<String, Object> plan = obj("date", time * 1000, "from", placeJson(from, null, null),
                "to", placeJson(to, null, null), "usePatterns", false, "itineraries", itineraries);
        Map<String, Object> metadata = obj("startOfCurrentPage", firstStart * 1000, "endOfCurrentPage", lastStart * 1000,
                "previousPageCursor", "before:" + (firstEnd - 60) * 1000, "nextPageCursor", "after:" + (lastStart + 60) * 1000);
        return api.entry(ex, obj("requestParameters", params, "plan", plan, "metadata", metadata), refs);
    }

    private Reply failure(Exchange ex, int code, String status, String message, List<String> missing) {
        return api.error(ex, code, status, message, obj("error", obj("id", (long) code, "msg", status,
                "message", message, "missing", missing, "noPath", true)));
    }

    private long requestedTime(Exchange ex) {
        String date = ex.param("date"), time = ex.param("time");
        if (date == null && time == null) {
            return ex.now / 1000;
        }
        try {
            LocalDate d = date == null ? data.localDate(ex.now / 1000) : LocalDate.parse(date);
            LocalTime t = time == null ? LocalTime.NOON : LocalTime.parse(time);
            return d.atTime(t).atZone(data.zone).toEpochSecond();
        } catch (DateTimeParseException e) {
            throw new BadRequest("invalid date/time: " + date + " " + time);
        }
    }

    /** "name::lat,lon", "name::vertex" or "lat,lon"; a vertex is a stop or place id with ':' for '_' */
    private Place place(String value, String name) {
        if (value == null) {
            throw new BadRequest("missing fromPlace/toPlace");
        }
        int cut = value.lastIndexOf("::");
        String where = cut < 0 ? value : value.substring(cut + 2);
        Place p = new Place();
        p.name = name != null ? name : cut > 0 ? value.substring(0, cut) : null;
        String[] parts = where.split(",");
        try {
            if (parts.length == 2) {
                p.lat = Double.parseDouble(parts[0].trim());
                p.lon = Double.parseDouble(parts[1].trim());
                p.name = p.name != null ? p.name : String.format(java.util.Locale.ROOT, "%.5f, %.5f", p.lat, p.lon);
                return p;
            }
        } catch (NumberFormatException ignored) {
            // not a coordinate: a vertex
        }
        String id = where.replace(':', '_');
        Stop stop = data.stops.get(id);
        if (stop != null) {
            p.lat = stop.lat;
            p.lon = stop.lon;
            p.stopId = stop.id;
            p.name = p.name != null ? p.name : stop.name;
            return p;
        }
        for (Object place : Json.list(data.raw, "places")) {
            if (id.equals(Json.str(place, "id"))) {
                p.lat = Json.num(place, "lat", 0);
                p.lon = Json.num(place, "lon", 0);
                p.name = p.name != null ? p.name : Json.str(place, "name");
                return p;
            }
        }
        return null;
    }

    /** farther than a walk from every stop */
    private boolean outside(Place p) {
        double[] b = api.bounds();
        double margin = 0.02;
        return p.lat < b[0] - margin || p.lat > b[2] + margin || p.lon < b[1] - margin || p.lon > b[3] + margin;
    }

    private Place stopPlace(Stop s) {
        Place p = new Place();
        p.name = s.name;
        p.stopId = s.id;
        p.lat = s.lat;
        p.lon = s.lon;
        return p;
    }

    private static double metres(Place a, Place b) {
        return TransitData.distance(a.lat, a.lon, b.lat, b.lon);
    }

    private long walkSeconds(Place a, Place b, Options o) {
        return Math.round(metres(a, b) / o.speed);
    }

    private Map<Stop, Place> near(Place p, double radius, Options o) {
        Map<Stop, Place> near = new LinkedHashMap<>();
        for (Stop s : data.stops.values()) {
            if ((!o.wheelchair || s.wheelchair) && TransitData.distance(p.lat, p.lon, s.lat, s.lon) <= radius) {
                near.put(s, stopPlace(s));
            }
        }
        return near;
    }

    private boolean usable(Trip t, Options o) {
        return o.modes.contains(t.route().type) && (!o.wheelchair || t.pattern.wheelchair);
    }

    private List<Itinerary> search(Place from, Place to, long time, boolean arriveBy, Options o) {
        long windowStart = arriveBy ? time - SEARCH : time, windowEnd = arriveBy ? time : time + SEARCH;
        Map<Stop, Place> origins = near(from, MAX_WALK, o), targets = near(to, MAX_WALK, o);
        Map<String, Itinerary> best = new LinkedHashMap<>();
        if (metres(from, to) <= WALK_ONLY) {
            Leg walk = new Leg();
            walk.from = from;
            walk.to = to;
            walk.start = arriveBy ? time - walkSeconds(from, to, o) : time;
            walk.end = walk.start + walkSeconds(from, to, o);
            keep(best, finish(List.of(walk), from, to, o), arriveBy);
        }
        for (Map.Entry<Stop, Place> origin : origins.entrySet()) {
            long access = walkSeconds(from, origin.getValue(), o);
            for (Call c : data.calls(origin.getKey(), windowStart + access, windowEnd)) {
                if (c.isLast() || !usable(c.trip, o)) {
                    continue;
                }
                Trip t = c.trip;
                for (int k = c.index + 1; k < t.pattern.stops.size(); k++) {
                    Stop x = t.pattern.stops.get(k);
                    Leg ride = ride(t, c.index, k);
                    if (targets.containsKey(x)) {
                        keep(best, finish(List.of(ride), from, to, o), arriveBy);
                    }
                    for (Map.Entry<Stop, Place> transfer : near(stopPlace(x), TRANSFER_WALK, o).entrySet()) {
                        Stop y = transfer.getKey();
                        long ready = ride.end + Math.max(MIN_TRANSFER, walkSeconds(stopPlace(x), transfer.getValue(), o));
                        Set<String> seen = new HashSet<>();
                        for (Call c2 : data.calls(y, ready, ready + 3600)) {
                            if (c2.isLast() || c2.trip.route() == t.route() || !usable(c2.trip, o) || !seen.add(c2.trip.pattern.id)) {
                                continue;
                            }
                            for (int m = c2.index + 1; m < c2.trip.pattern.stops.size(); m++) {
                                if (targets.containsKey(c2.trip.pattern.stops.get(m))) {
                                    List<Leg> legs = new ArrayList<>();
                                    legs.add(ride);
                                    if (y != x) {
                                        Leg walk = new Leg();
                                        walk.from = stopPlace(x);
                                        walk.to = transfer.getValue();
                                        walk.start = ride.end;
                                        walk.end = ride.end + walkSeconds(walk.from, walk.to, o);
                                        legs.add(walk);
                                    }
                                    legs.add(ride(c2.trip, c2.index, m));
                                    keep(best, finish(legs, from, to, o), arriveBy);
                                }
                            }
                        }
                    }
                }
            }
        }
        List<Itinerary> found = new ArrayList<>();
        for (Itinerary it : best.values()) {
            if (arriveBy ? it.end <= time && it.start >= windowStart : it.start >= time) {
                found.add(it);
            }
        }
        // drop a departure when another one the same way leaves no earlier and arrives no later
        List<Itinerary> kept = new ArrayList<>();
        for (Itinerary it : found) {
            boolean dominated = false;
            for (Itinerary other : found) {
                dominated |= other != it && other.way.equals(it.way) && other.start >= it.start && other.end <= it.end
                        && (other.start > it.start || other.end < it.end);
            }
            if (!dominated) {
                kept.add(it);
            }
        }
        return kept;
    }

    private Leg ride(Trip t, int board, int alight) {
        Leg leg = new Leg();
        leg.trip = t;
        leg.board = board;
        leg.alight = alight;
        leg.from = stopPlace(t.pattern.stops.get(board));
        leg.to = stopPlace(t.pattern.stops.get(alight));
        leg.start = t.time(board);
        leg.end = t.time(alight);
        return leg;
    }

    /** rides plus the walks to the first stop and from the last one */
    private Itinerary finish(List<Leg> rides, Place from, Place to, Options o) {
        Itinerary it = new Itinerary();
        Leg first = rides.get(0), last = rides.get(rides.size() - 1);
        if (first.trip != null && metres(from, first.from) > 1) {
            Leg walk = new Leg();
            walk.from = from;
            walk.to = first.from;
            walk.end = first.start - MIN_TRANSFER / 2;
            walk.start = walk.end - walkSeconds(from, first.from, o);
            it.legs.add(walk);
        }
        it.legs.addAll(rides);
        if (last.trip != null && metres(last.to, to) > 1) {
            Leg walk = new Leg();
            walk.from = last.to;
            walk.to = to;
            walk.start = last.end;
            walk.end = last.end + walkSeconds(last.to, to, o);
            it.legs.add(walk);
        }
        StringBuilder key = new StringBuilder();
        for (Leg leg : it.legs) {
            if (leg.trip != null) {
                it.transfers++;
                key.append(leg.trip.pattern.id).append('@').append(leg.from.stopId).append('>').append(leg.to.stopId).append(' ');
            } else {
                it.walk += metres(leg.from, leg.to);
            }
        }
        it.transfers = Math.max(0, it.transfers - 1);
        it.way = key.toString();
        it.key = it.way + (first.trip == null ? "" : first.trip.id() + first.trip.serviceDate());
        it.start = it.legs.get(0).start;
        it.end = it.legs.get(it.legs.size() - 1).end;
        return it;
    }

    /** one itinerary per way of going and first trip: the earliest arrival (latest departure when arriving by) */
    private static void keep(Map<String, Itinerary> best, Itinerary it, boolean arriveBy) {
        Itinerary old = best.get(it.key);
        boolean better = old == null || (arriveBy
                ? it.start > old.start || (it.start == old.start && it.end < old.end)
                : it.end < old.end || (it.end == old.end && it.start > old.start));
        if (better) {
            best.put(it.key, it);
        }
    }

    // --- JSON

    private Map<String, Object> placeJson(Place p, Long arrival, Long departure) {
        return obj("name", p.name, "stopId", p.stopId, "lat", p.lat, "lon", p.lon,
                "arrival", arrival == null ? null : arrival * 1000, "departure", departure == null ? null : departure * 1000);
    }

    private Map<String, Object> itineraryJson(Itinerary it, boolean intermediate, QueryApi.Refs refs) {
        List<Object> legs = new ArrayList<>(), shown = new ArrayList<>();
        long walkTime = 0, transitTime = 0;
        Leg lastRide = null;
        for (int n = 0; n < it.legs.size(); n++) {
            Leg leg = it.legs.get(n);
            Map<String, Object> json;
            // the app shows a leg's duration as minutes
            long minutes = Math.max(1, Math.round((leg.end - leg.start) / 60.0));
            if (leg.trip == null) {
                walkTime += leg.end - leg.start;
                List<double[]> line = List.of(new double[]{leg.from.lat, leg.from.lon}, new double[]{leg.to.lat, leg.to.lon});
                json = obj("mode", "WALK", "distance", (double) Math.round(metres(leg.from, leg.to)),
                        "legGeometry", obj("points", TransitData.encode(line), "levels", "", "length", 2L),
                        "alertIds", List.of());
                shown.add(obj("first", false, "last", false, "time", leg.start * 1000,
                        "walkTo", n + 1 < it.legs.size(), "name", leg.from.name, "type", "WALK", "routeIds", List.of()));
            } else {
                Trip t = leg.trip;
                transitTime += leg.end - leg.start;
                List<String> alertIds = api.alertIds(t.route().id, null);
                refs.trip(t).stop(data.stops.get(leg.from.stopId)).stop(data.stops.get(leg.to.stopId)).alerts(alertIds);
                List<Object> stops = new ArrayList<>();
                for (int i = leg.board + 1; intermediate && i < leg.alight; i++) {
                    Stop s = t.pattern.stops.get(i);
                    stops.add(placeJson(stopPlace(s), t.time(i), t.time(i)));
                    refs.stop(s);
                }
                List<double[]> line = t.pattern.shapeBetween(leg.board, leg.alight);
                json = obj("mode", t.route().type, "distance", (double) Math.round(t.pattern.distanceBetween(leg.board, leg.alight)),
                        "tripId", t.id(), "serviceDate", t.serviceDate(), "routeId", t.route().id,
                        "headsign", t.pattern.headsign, "route", t.route().shortName, "routeIds", List.of(t.route().id),
                        "intermediateStops", intermediate ? stops : null,
                        "legGeometry", obj("points", TransitData.encode(line), "levels", "", "length", (long) line.size()),
                        "alertIds", alertIds);
                shown.add(obj("first", false, "last", false, "time", leg.start * 1000, "walkTo", false, "name", leg.from.name, "type", "ROUTE",
                        "routeIds", List.of(t.route().id), "wheelchairAccessible", t.pattern.wheelchair,
                        "hasAlert", !alertIds.isEmpty()));
                lastRide = leg;
            }
            json.put("from", placeJson(leg.from, n == 0 ? null : leg.start, leg.start));
            json.put("to", placeJson(leg.to, leg.end, n == it.legs.size() - 1 ? null : leg.end));
            json.put("startTime", leg.start * 1000);
            json.put("endTime", leg.end * 1000);
            json.put("duration", minutes);
            json.put("pathway", false);
            json.put("rentedBike", false);
            json.put("walkingBike", false);
            json.put("transitBike", false);
            json.put("interlineWithPreviousLeg", false);
            legs.add(json);
        }
        // the summary runs from the first boarding to the last alighting (or the walk's ends)
        for (Object leg : shown) {
            @SuppressWarnings("unchecked") Map<String, Object> first = (Map<String, Object>) leg;
            if ("ROUTE".equals(first.get("type")) || lastRide == null) {
                first.put("first", true);
                break;
            }
        }
        Leg end = lastRide != null ? lastRide : it.legs.get(it.legs.size() - 1);
        shown.add(obj("first", false, "last", true, "time", end.end * 1000, "walkTo", false, "name", end.to.name,
                "type", "DESTINATION", "routeIds", List.of()));
        long duration = it.end - it.start;
        return obj("duration", duration, "startTime", it.start * 1000, "endTime", it.end * 1000,
                "bikeTime", 0L, "walkTime", walkTime, "transitTime", transitTime,
                "waitingTime", Math.max(0, duration - walkTime - transitTime), "bikeDistance", 0.0,
                "walkDistance", (double) Math.round(it.walk), "notAllTicketsAvailable", false, "walkLimitExceeded", false,
                "transfers", (long) it.transfers, "legs", legs, "displayedLegs", shown,
                "interlineWithPreviousLeg", false);
    }
}
