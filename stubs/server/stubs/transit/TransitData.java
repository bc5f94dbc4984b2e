/*
 * Stand-in (test code, not the app): part of the local stand-in for the app's transit servers.
 * The small timetable it answers from (stubs/server/transit-data.json): stops, routes with
 * patterns, trips expanded from each pattern's first/last/every on one service calendar, shapes,
 * and the time and geometry sums the endpoints share.
 */
package stubs.transit;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads a timetable from JSON and answers timing and location questions from it. The constructor
 * reads the zone, the single calendar, agencies, stops and shapes before routes, because
 * readPattern looks stops and shapes up by id and links each pattern back onto its stops and
 * routes. A pattern's trips are its start times, spaced every given number of minutes from first
 * through last, on each date that runs accepts. A call's time is dayStart plus the start plus the
 * pattern's minute offset. calls and running also scan the previous service day, so trips that run
 * past midnight are found. position interpolates along the pattern's shape using the cumulative
 * distances stored for each stop.
 */
public final class TransitData {
    public static final DateTimeFormatter SERVICE_DATE = DateTimeFormatter.BASIC_ISO_DATE;

    public final Object raw;
    public final ZoneId zone;
    public final Map<String, Map<String, Object>> agencies = new LinkedHashMap<>();
    public final Map<String, Stop> stops = new LinkedHashMap<>();
    public final Map<String, Route> routes = new LinkedHashMap<>();
    public final Map<String, Pattern> patterns = new LinkedHashMap<>();
    public final Map<String, List<double[]>> shapes = new LinkedHashMap<>();
    private final LocalDate calendarStart;
    private final LocalDate calendarEnd;
    private final String calendarDays;
    private final List<String> holidays;

    public static final class Stop {
        public String id, code, name, agencyId;
        public double lat, lon;
        public boolean wheelchair;
        public final List<Route> routes = new ArrayList<>();
        public final List<Pattern> patterns = new ArrayList<>();
    }

    public static final class Route {
        public String id, agencyId, shortName, longName, description, type, color, textColor, icon, vehicleIcon;
        public final List<Pattern> patterns = new ArrayList<>();
    }

    public static final class Pattern {
        public String id, direction, headsign, shapeId;
        public Route route;
        public boolean wheelchair;
        public final List<Stop> stops = new ArrayList<>();
        public int[] minutes;
        /** trip starts, seconds after the service day's start */
        public final List<Integer> starts = new ArrayList<>();
        public List<double[]> shape;
        public int[] stopShapeIndex;
        public double[] shapeDistance;

        public int indexOf(Stop stop) {
            return stops.indexOf(stop);
        }

        public List<double[]> shapeBetween(int fromStop, int toStop) {
            return new ArrayList<>(shape.subList(stopShapeIndex[fromStop], stopShapeIndex[toStop] + 1));
        }

        public double distanceBetween(int fromStop, int toStop) {
            return shapeDistance[stopShapeIndex[toStop]] - shapeDistance[stopShapeIndex[fromStop]];
        }
    }

    /** One run of a pattern on one service date. */
    public final class Trip {
        public final Pattern pattern;
        public final LocalDate date;
        public final int start;

        Trip(Pattern pattern, LocalDate date, int start) {
            this.pattern = pattern;
            this.date = date;
            this.start = start;
        }

        public String id() {
            return pattern.id + "_" + String.format(Locale.ROOT, "%02d%02d", start / 3600, start / 60 % 60);
        }

        public String serviceDate() {
            return date.format(SERVICE_DATE);
        }

        /** epoch seconds at which the trip calls at its stop number i */
        public long time(int i) {
            return dayStart(date) + start + pattern.minutes[i] * 60L;
        }

        public long end() {
            return time(pattern.stops.size() - 1);
        }

        public Route route() {
            return pattern.route;
        }
    }

    /** A trip calling at one of its stops. */
    public static final class Call {
        public final Trip trip;
        public final int index;
        public final long time;

        Call(Trip trip, int index, long time) {
            this.trip = trip;
            this.index = index;
            this.time = time;
        }

        public boolean isLast() {
            return index == trip.pattern.stops.size() - 1;
        }
    }

    /** Where a running trip is at a moment. */
    public static final class Position {
        public double lat, lon, bearing;
        /** the stop it stands at (stopped) or heads to */
        public int nextIndex;
        public int percent;
        public String status;
    }

    public static TransitData load(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            return new TransitData(Json.parse(in));
        }
    }

    public TransitData(Object raw) {
        this.raw = raw;
        zone = ZoneId.of(Json.str(raw, "timezone"));
        Map<String, Object> calendar = Json.map(raw, "calendar");
        calendarStart = LocalDate.parse(Json.str(calendar, "start"), SERVICE_DATE);
        calendarEnd = LocalDate.parse(Json.str(calendar, "end"), SERVICE_DATE);
        calendarDays = Json.str(calendar, "days");
        holidays = Json.strings(calendar, "holidays");

        for (Object a : Json.list(raw, "agencies")) {
            @SuppressWarnings("unchecked") Map<String, Object> agency = (Map<String, Object>) a;
            agencies.put(Json.str(a, "id"), agency);
        }
        for (Object s : Json.list(raw, "stops")) {
            Stop stop = new Stop();
            stop.id = Json.str(s, "id");
            stop.code = Json.str(s, "code");
            stop.name = Json.str(s, "name");
            stop.lat = Json.num(s, "lat", 0);
            stop.lon = Json.num(s, "lon", 0);
            stop.wheelchair = Json.bool(s, "wheelchair", false);
            stop.agencyId = stop.id.substring(0, stop.id.indexOf('_'));
            stops.put(stop.id, stop);
        }
        Map<String, Object> rawShapes = Json.map(raw, "shapes");
        for (String id : rawShapes.keySet()) {
            List<double[]> points = new ArrayList<>();
            for (Object p : Json.list(rawShapes, id)) {
                List<?> pair = (List<?>) p;
                points.add(new double[]{((Number) pair.get(0)).doubleValue(), ((Number) pair.get(1)).doubleValue()});
            }
            shapes.put(id, points);
        }
        for (Object r : Json.list(raw, "routes")) {
            Route route = new Route();
            route.id = Json.str(r, "id");
            route.agencyId = Json.str(r, "agencyId");
            route.shortName = Json.str(r, "shortName");
            route.longName = Json.str(r, "longName");
            route.description = Json.str(r, "description");
            route.type = Json.str(r, "type");
            route.color = Json.str(r, "color");
            route.textColor = Json.str(r, "textColor");
            route.icon = Json.str(r, "icon");
            route.vehicleIcon = Json.str(r, "vehicleIcon");
            routes.put(route.id, route);
            for (Object p : Json.list(r, "patterns")) {
                route.patterns.add(readPattern(route, p));
            }
        }
    }

    private Pattern readPattern(Route route, Object p) {
        Pattern pattern = new Pattern();
        pattern.id = Json.str(p, "id");
        pattern.route = route;
        pattern.direction = Json.str(p, "direction");
        pattern.headsign = Json.str(p, "headsign");
        pattern.wheelchair = Json.bool(p, "wheelchair", false);
        for (String stopId : Json.strings(p, "stops")) {
            Stop stop = stops.get(stopId);
            pattern.stops.add(stop);
            stop.patterns.add(pattern);
            if (!stop.routes.contains(route)) {
                stop.routes.add(route);
            }
        }
        List<Object> minutes = Json.list(p, "minutes");
        pattern.minutes = new int[minutes.size()];
        for (int i = 0; i < minutes.size(); i++) {
            pattern.minutes[i] = ((Number) minutes.get(i)).intValue();
        }
        int first = LocalTime.parse(Json.str(p, "first")).toSecondOfDay();
        int last = LocalTime.parse(Json.str(p, "last")).toSecondOfDay();
        int every = (int) Json.num(p, "every", 60) * 60;
        for (int t = first; t <= last; t += every) {
            pattern.starts.add(t);
        }

        pattern.shapeId = Json.str(p, "shape") + (Json.bool(p, "reverse", false) ? "-R" : "");
        pattern.shape = new ArrayList<>(shapes.get(Json.str(p, "shape")));
        if (Json.bool(p, "reverse", false)) {
            java.util.Collections.reverse(pattern.shape);
        }
        pattern.shapeDistance = new double[pattern.shape.size()];
        for (int k = 1; k < pattern.shape.size(); k++) {
            double[] a = pattern.shape.get(k - 1), b = pattern.shape.get(k);
            pattern.shapeDistance[k] = pattern.shapeDistance[k - 1] + distance(a[0], a[1], b[0], b[1]);
        }
        // each stop sits on the nearest shape point at or after the previous stop's
        pattern.stopShapeIndex = new int[pattern.stops.size()];
        int from = 0;
        for (int i = 0; i < pattern.stops.size(); i++) {
            Stop stop = pattern.stops.get(i);
            int best = from;
            for (int k = from; k < pattern.shape.size(); k++) {
                double[] pt = pattern.shape.get(k);
                double[] bp = pattern.shape.get(best);
                if (distance(pt[0], pt[1], stop.lat, stop.lon) < distance(bp[0], bp[1], stop.lat, stop.lon)) {
                    best = k;
                }
            }
            pattern.stopShapeIndex[i] = best;
            from = best;
        }
        patterns.put(pattern.id, pattern);
        return pattern;
    }

    // --- time

    /** epoch seconds of the service day's start (noon minus 12 h, as timetables count) */
    public long dayStart(LocalDate date) {
        return date.atTime(12, 0).atZone(zone).minusHours(12).toEpochSecond();
    }

    public LocalDate localDate(long epochSecond) {
        return Instant.ofEpochSecond(epochSecond).atZone(zone).toLocalDate();
    }

    public boolean runs(LocalDate date) {
        return !date.isBefore(calendarStart) && !date.isAfter(calendarEnd)
                && calendarDays.charAt(date.getDayOfWeek().getValue() - 1) == '1';
    }

    public LocalDate validityStart() {
        return calendarStart;
    }

    public LocalDate validityEnd() {
        return calendarEnd;
    }

    /** MON..SUN, or HOL on a holiday */
    public String dayType(LocalDate date) {
        if (holidays.contains(String.format(Locale.ROOT, "%02d-%02d", date.getMonthValue(), date.getDayOfMonth()))) {
            return "HOL";
        }
        return date.getDayOfWeek() == DayOfWeek.SUNDAY ? "SUN"
                : date.getDayOfWeek().name().substring(0, 3);
    }

    public List<Trip> trips(Pattern pattern, LocalDate date) {
        List<Trip> trips = new ArrayList<>();
        if (runs(date)) {
            for (int start : pattern.starts) {
                trips.add(new Trip(pattern, date, start));
            }
        }
        return trips;
    }

    /** The trip by its id on a service date, or null. */
    public Trip trip(String tripId, LocalDate date) {
        int cut = tripId == null ? -1 : tripId.lastIndexOf('_');
        if (cut < 0 || !patterns.containsKey(tripId.substring(0, cut)) || tripId.length() != cut + 5) {
            return null;
        }
        Pattern pattern = patterns.get(tripId.substring(0, cut));
        try {
            int start = Integer.parseInt(tripId.substring(cut + 1, cut + 3)) * 3600
                    + Integer.parseInt(tripId.substring(cut + 3)) * 60;
            return pattern.starts.contains(start) ? new Trip(pattern, date, start) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Calls at a stop between two moments (epoch s), in time order. */
    public List<Call> calls(Stop stop, long from, long to) {
        List<Call> calls = new ArrayList<>();
        for (LocalDate d = localDate(from).minusDays(1); !d.isAfter(localDate(to)); d = d.plusDays(1)) {
            for (Pattern pattern : stop.patterns) {
                int i = pattern.indexOf(stop);
                for (Trip trip : trips(pattern, d)) {
                    long t = trip.time(i);
                    if (t >= from && t <= to) {
                        calls.add(new Call(trip, i, t));
                    }
                }
            }
        }
        calls.sort(Comparator.comparingLong(c -> c.time));
        return calls;
    }

    /** Trips on the road at a moment. */
    public List<Trip> running(long now) {
        List<Trip> running = new ArrayList<>();
        for (Pattern pattern : patterns.values()) {
            for (LocalDate d = localDate(now).minusDays(1); !d.isAfter(localDate(now)); d = d.plusDays(1)) {
                for (Trip trip : trips(pattern, d)) {
                    if (trip.time(0) <= now && now <= trip.end()) {
                        running.add(trip);
                    }
                }
            }
        }
        return running;
    }

    /** Where a trip is at a moment, along its shape; null when it is not on the road. */
    public Position position(Trip trip, long now) {
        Pattern p = trip.pattern;
        if (now < trip.time(0) || now > trip.end()) {
            return null;
        }
        Position pos = new Position();
        int n = p.stops.size();
        for (int i = 0; i < n; i++) {
            if (Math.abs(now - trip.time(i)) <= 15) {
                Stop stop = p.stops.get(i);
                pos.lat = stop.lat;
                pos.lon = stop.lon;
                pos.nextIndex = i;
                pos.percent = 100;
                pos.status = "STOPPED_AT";
                int k = Math.min(p.stopShapeIndex[i], p.shape.size() - 2);
                pos.bearing = bearing(p.shape.get(k), p.shape.get(k + 1));
                return pos;
            }
        }
        int i = 0;
        while (i < n - 2 && trip.time(i + 1) <= now) {
            i++;
        }
        double f = (now - trip.time(i)) / (double) Math.max(1, trip.time(i + 1) - trip.time(i));
        double along = p.shapeDistance[p.stopShapeIndex[i]]
                + f * (p.shapeDistance[p.stopShapeIndex[i + 1]] - p.shapeDistance[p.stopShapeIndex[i]]);
        int k = p.stopShapeIndex[i];
        while (k < p.shape.size() - 2 && p.shapeDistance[k + 1] < along) {
            k++;
        }
        double[] a = p.shape.get(k), b = p.shape.get(k + 1);
        double seg = p.shapeDistance[k + 1] - p.shapeDistance[k];
        double g = seg <= 0 ? 0 : (along - p.shapeDistance[k]) / seg;
        pos.lat = a[0] + g * (b[0] - a[0]);
        pos.lon = a[1] + g * (b[1] - a[1]);
        pos.bearing = bearing(a, b);
        pos.nextIndex = i + 1;
        pos.percent = (int) Math.round(f * 100);
        pos.status = f >= 0.75 ? "INCOMING_AT" : "IN_TRANSIT_TO";
        return pos;
    }

    // --- geometry and text

    /** metres between two points (haversine) */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** compass bearing from a to b, degrees 0..360 */
    public static double bearing(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]), dLon = Math.toRadians(b[1] - a[1]);
        double y = Math.sin(dLon) * Math.cos(la2);
        double x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** Google's encoded polyline of lat/lon points */
    public static String encode(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lon = Math.round(p[1] * 1e5);
            encodeValue(sb, lat - lastLat);
            encodeValue(sb, lon - lastLon);
            lastLat = lat;
            lastLon = lon;
        }
        return sb.toString();
    }

    private static void encodeValue(StringBuilder sb, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    /** lower case without accents, for search */
    public static String fold(String s) {
        if (s == null) {
            return "";
        }
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }
}
