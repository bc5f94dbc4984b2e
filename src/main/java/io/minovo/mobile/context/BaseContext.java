/*
 * Turns links into screen contexts and keeps each context's data subscriptions. Each instance gets
 * a UUID and registers itself in the static contexts map, and fromUri maps geo, maps.google.com,
 * web and bkkfutar links to a trip-planning, stop, trip, route or search context. subscribe stores
 * handlers by request class, requestIfChanged keeps one ApiResourceService registration per class
 * as an ARSKey, and that registration's ProxyHandler passes callbacks on to every handler of the
 * class. subscribe, refresh, unregisterHandler and each ProxyHandler callback hold lock while they
 * use these maps. The remaining methods are header, sheet layout, analytics and history defaults
 * for subclasses to override; a Parcel carries only the UUID.
 */
package io.minovo.mobile.context;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.ApiResourceHandler;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.IApiResourceHandler;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.headerbox.ContentUpdateListener;
import io.minovo.mobile.headerbox.HeaderBoxItem;
import io.minovo.mobile.headerbox.HeaderBoxType;
import io.minovo.mobile.map.MapLayer;
import io.minovo.mobile.map.handler.AbstractContextHandler;
import io.minovo.mobile.utils.AnalyticsScreenNameMap;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.LogUtils;
import io.minovo.mobile.utils.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Charsets;

/**
 * Subclasses supply getUri and getTypeKey; every other method has a default, and the base Parcel
 * form holds only the UUID.
 */
public abstract class BaseContext implements Parcelable {
    /**
     * Listeners are kept in titleListeners and called through notifyTitleChanged;
     * addTitleChangedListener also calls all of them when a new one joins.
     */
    public interface TitleChangedListener {
        void onTitleChanged();
    }

    /**
     * Every context, whether constructed or read from a Parcel, is put here under its uuid, and
     * getById looks it up. An unparceled context replaces any entry with the same uuid.
     */
    public static Map<UUID, BaseContext> contexts = new HashMap<>();
    /**
     * Returned by getAnchorOffset unless a subclass overrides it.
     */
    public static float defaultFactor = 0.5F;

    /**
     * Returned by getDefaultLayers for contexts that don't override it.
     */
    public static final EnumSet<MapLayer> defaultLayers = EnumSet.of(MapLayer.SATELLITE, MapLayer.STOPS, MapLayer.VEHICLES);
    /**
     * Shared by all contexts: notifyContentUpdated calls every listener here, whichever context
     * triggered it.
     */
    public static List<ContentUpdateListener> contentUpdateListeners = new ArrayList<>();

    /**
     * Monitor for the subscription maps below; ProxyHandler reaches it through getLock.
     */
    public final Object lock = new Object() {};

    /**
     * Handlers per request class. requestIfChanged registers a request only for a class with an
     * entry here, and unregisterHandler removes the entry once its list is empty.
     */
    public transient Map<Class<?>, List<IApiResourceHandler>> handlersByClass;
    /**
     * Registered stream keys are unregistered when no handler remains for their request class.
     */
    public transient Map<Class<?>, ARSKey> resourceKeys;
    /**
     * Latest loaded result per request, filled by ProxyHandler.onResultLoaded and replayed by
     * subscribe to handlers that join later. An entry is removed when its request is replaced or
     * loses its last handler.
     */
    public transient Map<ApiRequest, TransitResponse> responses;
    /**
     * A set, so adding the same listener twice has no effect.
     */
    public transient Set<TitleChangedListener> titleListeners;

    /**
     * Identity for getById and getId; it survives parceling, unlike createdTime.
     */
    public UUID uuid;

    public String prefLayoutKey = "";
    public int displayMode = 0;
    /**
     * Set by initAnalyticsName during construction and returned by getAnalyticsName.
     */
    public String screenName;

    public transient AbstractContextHandler contextHandler;

    /**
     * Reset on every construction and unparceling, so isExpired measures from the later of these.
     */
    public long createdTime;

    public BaseContext() {
        uuid = UUID.randomUUID();

        contexts.put(uuid, this);
        initCollections();
        // initAnalyticsName uses getClass(), so even from this base constructor the subclass's
        // simple name is looked up.
        initAnalyticsName();

        createdTime = System.currentTimeMillis();
    }

    /**
     * Returns null for any link it doesn't recognise. The geo and maps.google.com branches always
     * return a TripPlanningContext, even when nothing could be parsed from the link.
     */
    public static BaseContext fromUri(Uri uri) {
        if("geo".equals(uri.getScheme())) {
            String raw = uri.toString();
            // The zoom parameter is optional here, so a bare "geo:lat,lng" also matches this
            // pattern and sets the destination.
            Pattern p1 = Pattern.compile("^geo:([\\d.]+),([\\d.]+)(?:\\?zoom=\\d+)?$");
            // Tried after p1 and before p3, because a link such as geo:0,0?q=47.5,19.1(Home) also
            // matches p3, which would skip the 0,0 coordinates and take the whole
            // "47.5,19.1(Home)" as the name.
            Pattern p2 = Pattern.compile("^geo:0,0\\?q=([\\d.]+),([\\d.]+)\\((.*)\\)$");
            Pattern p3 = Pattern.compile("^geo:([\\d.]+),([\\d.]+)\\?q=(.*)$");

            // The patterns accept only digits and dots, so a link with a negative coordinate
            // matches none of them and the destination gets no coordinates or name.
            Matcher m1 = p1.matcher(raw);
            Matcher m2 = p2.matcher(raw);
            Matcher m3 = p3.matcher(raw);

            TripPlanningContext ctx = new TripPlanningContext();

            // At most one branch runs, in this order.
            if(m1.matches()) {
                try {
                    ctx.getToPlace().setCoords(new LatLng(
                            Double.parseDouble(m1.group(1)),
                            Double.parseDouble(m1.group(2))));
                } catch (NumberFormatException e) { /* The coordinates are left unset. */ }
            } else if(m2.matches()) {
                try {
                    ctx.getToPlace().setCoords(new LatLng(
                            Double.parseDouble(m2.group(1)),
                            Double.parseDouble(m2.group(2))));
                } catch (NumberFormatException e) { /* The coordinates are left unset. */ }

                // The name is decoded separately, so a bad escape in it (such as "%zz", on which
                // URLDecoder throws IllegalArgumentException) still keeps the parsed coordinates.
                try {
                    ctx.getToPlace().setName(URLDecoder.decode(m2.group(3), Charsets.UTF_8.name()));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) { /* The name is left unset. */ }
            } else if(m3.matches()) {
                // Both parts are compared as text, so only a literal "0,0" is skipped; "0.0,0.0"
                // is parsed and set.
                if(!m3.group(1).equals("0") || !m3.group(2).equals("0")) {
                    try {
                        ctx.getToPlace().setCoords(new LatLng(
                                Double.parseDouble(m3.group(1)),
                                Double.parseDouble(m3.group(2))));
                    } catch (NumberFormatException e) { /* The coordinates are left unset. */ }
                }

                try {
                    // URLDecoder also turns "+" into a space, and decoded line breaks become ", ",
                    // so "a%0Ab" gives "a, b".
                    ctx.getToPlace().setName(URLDecoder.decode(m3.group(3),
                            Charsets.UTF_8.name()).replaceAll("\n", ", "));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) { /* The name is left unset. */ }
            }
            // the destination is the link's, not the device's position (a new Place's default)
            ctx.getToPlace().setCurrentLocation(false);

            return ctx;
        } else if(("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && "maps.google.com".equals(uri.getHost())) {
            TripPlanningContext ctx = new TripPlanningContext();

            // Either parameter may be absent and come back null; TextUtils.isEmpty skips both null
            // and empty values.
            String q = uri.getQueryParameter("q");
            String sll = uri.getQueryParameter("sll");

            if(!TextUtils.isEmpty(q)) {
                Pattern p1 = Pattern.compile("^loc:([\\d.]+),([\\d.]+)\\((.*)\\)$");
                Pattern p2 = Pattern.compile("^loc:([\\d.]+),([\\d.]+)$");

                Matcher m1 = p1.matcher(q);
                Matcher m2 = p2.matcher(q);

                if(m1.matches()) {
                    if(!m1.group(1).equals("0") || !m1.group(2).equals("0")) {
                        try {
                            ctx.getToPlace().setCoords(new LatLng(
                                    Double.parseDouble(m1.group(1)),
                                    Double.parseDouble(m1.group(2))
                            ));
                        } catch (NumberFormatException e) { /* The coordinates are left unset. */ }
                    }

                    ctx.getToPlace().setName(Uri.decode(m1.group(3)));
                } else if(m2.matches()) {
                    if(!m2.group(1).equals("0") || !m2.group(2).equals("0")) {
                        try {
                            ctx.getToPlace().setCoords(new LatLng(
                                    Double.parseDouble(m2.group(1)),
                                    Double.parseDouble(m2.group(2))
                            ));
                        } catch (NumberFormatException e) { /* The coordinates are left unset. */ }
                    }
                } else {
                    // Any other q, such as a plain address, becomes the destination name with no
                    // coordinates.
                    ctx.getToPlace().setName(Uri.decode(q));
                }
            }

            if(!TextUtils.isEmpty(sll)) {
                Pattern p1 = Pattern.compile("^([\\d.]+),([\\d.]+)$");

                Matcher m1 = p1.matcher(sll);

                if(m1.matches()) {
                    if(!m1.group(1).equals("0") || !m1.group(2).equals("0")) {
                        try {
                            ctx.getToPlace().setCoords(new LatLng(
                                    Double.parseDouble(m1.group(1)),
                                    Double.parseDouble(m1.group(2))
                            ));
                        } catch (NumberFormatException e) { /* The coordinates are left unset. */ }
                    }
                }
            }
            ctx.getToPlace().setCurrentLocation(false);

            return ctx;
        }else if(("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            // Copied so the leading "qr" can be removed without touching the Uri's own segment
            // list.
            List<String> segments = new ArrayList<>(uri.getPathSegments());

            if(segments.isEmpty()) {
                return null;
            }

            // /qr/stop/F01234 is read the same as /stop/F01234, and a bare /qr gives null.
            if(segments.get(0).equals("qr")) {
                segments.remove(0);
                if(segments.isEmpty()) {
                    return null;
                }
            }

            // Search and route need exactly two segments and trip-plan exactly one. Stop and trip
            // accept two or more, take a third as a date and ignore any beyond that.
            boolean isSearch = segments.size() == 2 && "search".equals(segments.get(0)) && "query".equals(segments.get(1));
            boolean isStop = segments.size() >= 2 && "stop".equals(segments.get(0));
            boolean isTrip = segments.size() >= 2 && "trip".equals(segments.get(0));
            boolean isRoute = segments.size() == 2 && "route".equals(segments.get(0));
            boolean isTripPlan = segments.size() == 1 && "trip-plan".equals(segments.get(0));

            if(isSearch) {
                // The query parameter may be absent, in which case SearchContext gets null.
                String q = uri.getQueryParameter("query");

                return new SearchContext(q);
            }

            if(isStop) {
                String id = segments.get(1);

                String routeIds = uri.getQueryParameter("routeIds");

                StopContext stopContext = new StopContext(id);

                if(!TextUtils.isEmpty(routeIds)) {
                    // Route ids are separated by "|", so "a|b|a" gives the set {a, b}.
                    stopContext.setRouteFilter(new HashSet<>(Arrays.asList(routeIds.split("\\|"))));
                }

                if(segments.size() == 3) {
                    stopContext.setScheduleDate(segments.get(2));
                }

                return stopContext;
            }

            if(isTrip) {
                String id = segments.get(1);
                String serviceDate;

                // Without a date segment the trip is looked up for today's date as formatted by
                // BKKUtils.
                if(segments.size() == 3)
                    serviceDate = segments.get(2);
                else
                    serviceDate = BKKUtils.formatCurrentDate();

                return new TripContext(id, serviceDate);
            }

            if(isRoute) {
                String id = segments.get(1);

                return new RouteContext(id);
            }

            // Each end gets its name, sub-name and coordinates from its own query parameters; a
            // missing name or sub-name is passed on as null.
            if(isTripPlan) {
                TripPlanningContext ctx = new TripPlanningContext();
                ctx.getFromPlace().setName(uri.getQueryParameter("fromName"));
                ctx.getFromPlace().setSubName(uri.getQueryParameter("fromSubName"));
                ctx.getFromPlace().setCoords(BKKUtils.parseLatLng(uri.getQueryParameter("fromCoord")));
                // both ends are the link's, not the device's position (a new Place's default)
                ctx.getFromPlace().setCurrentLocation(false);
                ctx.getToPlace().setName(uri.getQueryParameter("toName"));
                ctx.getToPlace().setSubName(uri.getQueryParameter("toSubName"));
                ctx.getToPlace().setCoords(BKKUtils.parseLatLng(uri.getQueryParameter("toCoord")));
                ctx.getToPlace().setCurrentLocation(false);

                return ctx;
            }

            return null;
        } else if("bkkfutar".equals(uri.getScheme())) {
            List<String> path = uri.getPathSegments();

            if(path.isEmpty()) {
                return null;
            }

            if("route".equals(path.get(0))) {
                String id = uri.getQueryParameter("id");

                return new RouteContext(id);
            } else if("stop".equals(path.get(0))) {
                String id = uri.getQueryParameter("id");

                return new StopContext(id);
            } else if("search".equals(path.get(0))) {
                String q = uri.getQueryParameter("q");

                return new SearchContext(q);
            } else if("trip-plan".equals(path.get(0))) {
                // This link carries no places, so the context keeps its defaults.
                return new TripPlanningContext();
            }

            return null;
        }

        return null;
    }

    /**
     * UUID.fromString throws IllegalArgumentException for a string that is not a UUID, and an
     * unknown UUID gives null.
     */
    public static BaseContext getById(String id) {
        return contexts.get(UUID.fromString(id));
    }

    public boolean isExpired() {
        // True once more than 5000 ms have passed since construction or unparceling; at exactly
        // 5000 ms it is still false.
        return System.currentTimeMillis() - createdTime >  5000L;
    }

    public void notifyTitleChanged() {
        // Iterates over a copy, so a listener may remove itself from within onTitleChanged.
        for(TitleChangedListener titleListener : new ArrayList<>(titleListeners)) {
            titleListener.onTitleChanged();
        }
    }

    public String getAnalyticsName() {
        return screenName;
    }

    /**
     * Registers a handler for the request's class and makes sure the request is streaming. The new
     * handler is then brought up to the current state: a stored result, loading and data age.
     */
    public <X extends TransitEntityWithReferences<?>, T extends ApiRequest<X>> Subscription<X, T> subscribe(T request, IApiResourceHandler<T, X> handler, long timeout) {
        synchronized (lock) {
            // Handlers and stream registrations are keyed by the request's runtime class. A second
            // request of the same class with different parameters therefore replaces the first for
            // every handler of that class.
            Class<T> requestClass = (Class<T>) request.getClass();

            List<IApiResourceHandler> handlers = handlersByClass.get(requestClass);
            if(handlers == null) {
                handlers = new LinkedList<>();
            }
            // Put back even when the list already existed. The handler is added before
            // requestIfChanged runs, because its first check needs this entry.
            handlersByClass.put(requestClass, handlers);
            handlers.add(handler);

            // Afterwards resourceKeys holds a key for requestClass: either the equal request was
            // already registered, or the old one was dropped and this one registered. The lookup
            // below relies on that.
            requestIfChanged(request, timeout);

            // responses is looked up by request equality, so a result is replayed only when it
            // belongs to an equal request.
            if(responses.containsKey(request)) {
                handler.onResultLoaded(request, responses.get(request));
            }

            ARSKey proxyKey = resourceKeys.get(requestClass);
            if(proxyKey.proxy.isLoading()) {
                handler.onRequestStarted((T) proxyKey.resourceKey.getRequest());
            }
            // A pending error is replayed with the last duration from onRequestError, so the new
            // handler shows the same error state as the others.
            if(proxyKey.proxy.hasProgress()) {
                handler.onRequestError((T) proxyKey.resourceKey.getRequest(), proxyKey.proxy.getProgress());
            }

            return new Subscription<>(requestClass, handler);
        }
    }

    /**
     * Passes -1 as timeout. Nothing happens when no handler is subscribed for the class or an
     * equal request is already registered; only a different request of that class restarts the
     * stream.
     */
    public <T extends ApiRequest<?>> void refresh(T request) {
        synchronized (lock) {
            requestIfChanged(request, -1L);
        }
    }

    /**
     * Hook called under the lock for each loaded result of the current request, before the
     * handlers are told.
     */
    public void handleResponse(ApiRequest request, TransitResponse response) {

    }

    /**
     * subscribe and refresh call this while holding lock.
     */
    public final void requestIfChanged(ApiRequest request, long timeout) {
        if(!handlersByClass.containsKey(request.getClass())) {
            return;
        }

        // True when nothing was registered for the class or the old request was just dropped;
        // false leaves the equal request as it is.
        if(cancelOutdatedRequest(request)) {
            registerRequest(request, timeout);
        }
    }

    public final boolean cancelOutdatedRequest(ApiRequest request) {
        if(resourceKeys.containsKey(request.getClass())) {
            ARSKey key = resourceKeys.get(request.getClass());

            if(request.equals(key.resourceKey.getRequest())) {
                return false;
            } else {
                // The old request's handlers are told it completed and succeeded, so they clear
                // their loading and error state. These calls go through the proxy, whose guard
                // accepts them only while the key is still in resourceKeys, which is why the
                // removal comes after them.
                if(key.proxy.isLoading()) {
                    key.proxy.onRequestCompleted(key.resourceKey.getRequest());
                }
                if(key.proxy.hasProgress()) {
                    key.proxy.onRequestSucceeded(key.resourceKey.getRequest());
                }

                resourceKeys.remove(request.getClass());
                // Its stored result goes too, so subscribe never replays data for a request that
                // is no longer registered.
                responses.remove(key.resourceKey.getRequest());
                key.resourceKey.unregister();
            }
        }

        return true;
    }

    public final void registerRequest(ApiRequest request, long timeout) {
        // One ProxyHandler per registration, bound to the request's class; its callbacks check
        // that this registration is still the current one for the class.
        ProxyHandler proxyHandler = new ProxyHandler(request.getClass());
        // new Handler(proxyHandler) uses the proxy as the callback of a Handler on the calling
        // thread's Looper, so messages sent to it are handled on that thread.
        ApiResourceService.ApiResourceKey rsKey = ApiResourceService.getInstance()
                .register(request, timeout, new Handler(proxyHandler));

        // Replaces any earlier key for the class; on the requestIfChanged path,
        // cancelOutdatedRequest has already unregistered that one.
        resourceKeys.put(request.getClass(), new ARSKey(proxyHandler, rsKey));
    }

    public abstract Uri getUri();

    public abstract String getTypeKey();

    /**
     * An empty key leaves getHistoryHash at the bare type key.
     */
    public String getEntityKey() {
        return "";
    }

    public boolean hasCacheKey() {
        // True only when a subclass overrides getCacheId to return a non-null id.
        return getCacheId() != null;
    }

    public String getCacheId() {
        return null;
    }

    public String getHistoryHash() {
        // Type key "stop" and entity key "F01234" give "stop/F01234"; with an empty entity key the
        // result is just "stop".
        String a = getEntityKey();
        return getTypeKey() + (!"".equals(a) ? "/" + a : "");
    }

    public String getId() {
        return uuid.toString();
    }

    public void logUpdated() {
        LogUtils.logInfo("MainActivity", "Updated context: " + getHistoryHash());
    }

    public void notifyContentUpdated() {
        // Calls the listeners shared by all contexts, in list order.
        for(ContentUpdateListener listener : contentUpdateListeners) {
            listener.onContentUpdated();
        }
    }

    @LayoutRes
    public int getActionBarLayout() {
        return 0;
    }

    /**
     * Regular means neither the header nor the sheet is hidden; isMapOverlayEnabled uses the same
     * rule.
     */
    public boolean isRegularContext() {
        return !hidesHeader() && !hidesSheet();
    }

    public BaseContext getParentContext() {
        return null;
    }

    public boolean canReturnTo(BaseContext context) {
        return false;
    }

    public BaseContext copy() { throw new IllegalStateException("Unimplemented method."); }

    public boolean isFavorite() {
        return false;
    }

    public boolean hidesHeader() {
        return false;
    }

    public boolean hidesSheet() {
        return false;
    }

    public boolean isPersistent() {
        return false;
    }

    public boolean isVisible() {
        return true;
    }

    public List<TransitAlert> getAlerts() {
        return Collections.emptyList();
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Returns the shared static set itself, not a copy.
     */
    public EnumSet<MapLayer> getDefaultLayers() {
        return defaultLayers;
    }

    public boolean isMapOverlayEnabled() {
        return !hidesHeader() && !hidesSheet();
    }

    /**
     * A hidden header takes precedence over a hidden sheet, so a context hiding both gets 3. The
     * results are the values that the custom setting below maps "list", "map" and "half" to: 3, 4
     * and 6.
     */
    public int getInitialSheetState() {
        if (hidesHeader()) {
            return 3;
        }
        if (hidesSheet()) {
            return 4;
        }
        // Subclasses that do not override the layout key always use the default mode.
        if(prefLayoutKey.equals(getPrefLayoutKey())) {
            return 6;
        }

        // Without a stored "pref_layout", the app's layout preference key decides.
        String defLayout = App.getInstance().getPreferences()
                .getString("pref_layout", App.getInstance().getLayoutPreferenceKey());
        switch (defLayout) {
            case "pref_layout_default":
                return 6;
            case "pref_layout_list":
                return 3;
            case "pref_layout_classic":
                // The classic setting asks the context itself, which gives 4 unless
                // getDefaultLayoutMode is overridden.
                return getDefaultLayoutMode();
            case "pref_layout_custom":
            default:
                // Unknown layout settings also fall through to here. Each context reads its own
                // key, defaulting to "half"; a stored "map" gives 4 and an unrecognised value
                // gives 6.
                String layout = App.getInstance().getPreferences()
                        .getString(getPrefLayoutKey(), "half");
                switch (layout) {
                    case "half":
                        return 6;
                    case "map":
                        return 4;
                    case "list":
                        return 3;
                    default:
                        return 6;
                }
        }
    }

    public int getDefaultLayoutMode() {
        return 4;
    }

    @Nullable
    public String getTag() {
        return null;
    }

    /**
     * defaultFactor is static and not final, so a change to it reaches every context that doesn't
     * override this.
     */
    public float getAnchorOffset() {
        return defaultFactor;
    }

    @NonNull
    public HeaderBoxType getHeaderBoxType() {
        return HeaderBoxType.DEFAULT;
    }

    public CharSequence getHeaderTitleDescription(Context context) {
        return null;
    }

    @AttrRes
    public int getBackgroundState() {
        return R.attr.state_bg_primary;
    }

    @Nullable
    public HeaderBoxItem getLeftHeaderItem() {
        return null;
    }

    @NonNull
    public HeaderBoxItem getFavoriteItem() {
        // The item offered is the opposite of the current state, so a favorite shows UNFAVOR.
        return isFavorite() ? HeaderBoxItem.UNFAVOR : HeaderBoxItem.FAVOR;
    }

    @Nullable
    public HeaderBoxItem getRightHeaderItem() {
        return null;
    }

    public List<String> getPageTags(Context context) {
        return Collections.emptyList();
    }

    public String getPrefLayoutKey() {
        return prefLayoutKey;
    }

    /**
     * The sheet's peek height in pixels when the context gives its own; 0 means the header is the
     * peek.
     */
    public int getPeekHeight() {
        return 0;
    }

    public boolean usesHeaderAsPeek() {
        // Any value of 0 or below, not just 0, makes the header the peek.
        return getPeekHeight() <= 0;
    }

    public boolean isSheetDraggable() {
        return true;
    }

    public boolean showsTabTitles() {
        return true;
    }

    public boolean hasHeaderBox() {
        // Follows hidesHeader, so a subclass overriding that also changes this.
        return !hidesHeader();
    }

    /**
     * Key under which MainActivity remembers the selected page; null when the context keeps none.
     */
    @Nullable
    public String getTabPreferenceKey() {
        return null;
    }

    /**
     * Only contexts that can be copied into the history (see copy()) are recorded.
     */
    public boolean shouldSaveToHistory() {
        return false;
    }

    public boolean allowsReviewOnLeave() {
        return true;
    }

    public boolean allowsReviewOnTimeout() {
        return true;
    }

    public String getAnalyticsLabel() {
        return "";
    }

    public String getDescription() {
        // Defaults to the history hash, e.g. "stop/F01234".
        return getHistoryHash();
    }

    public String getLabel() {
        return "";
    }

    public CharSequence getHeaderTitle(Context context) {
        // Defaults to getTitle, which is empty unless overridden.
        return getTitle(context);
    }

    /**
     * False while the title still waits for data.
     */
    public boolean hasTitle() {
        return true;
    }

    /**
     * The activity showing this context follows its title from here on.
     */
    public void attach(TitleChangedListener host) {
        // Through addTitleChangedListener, a host that was not attached yet is called right away.
        addTitleChangedListener(host);
    }

    public void detach(TitleChangedListener host) {
        removeTitleChangedListener(host);
    }

    /**
     * A page of this context became the active one: the header shows its content.
     */
    public void onFragmentActivated() {
        notifyContentUpdated();
    }

    /**
     * Drops the kept results, so the next registration starts from fresh data.
     */
    public void invalidate() {
        synchronized (lock) {
            // Handlers and registered keys are kept and only responses is emptied, so subscribe
            // has nothing to replay until the next loaded result.
            responses.clear();
        }
    }


    public final void initAnalyticsName() {
        // The simple name is the lookup key and also the fallback, so a class without a mapping,
        // such as StopContext, is reported as "StopContext".
        String screenName = AnalyticsScreenNameMap.contextScreenNames.get(getClass().getSimpleName());

        if(screenName == null) {
            screenName = getClass().getSimpleName();
        }

        this.screenName = screenName;
    }

    public void addTitleChangedListener(TitleChangedListener listener) {
        // Joining calls every listener, the new one included, so the host picks up the current
        // title; an already present listener triggers nothing.
        if(!titleListeners.contains(listener)) {
            titleListeners.add(listener);

            notifyTitleChanged();
        }
    }

    public void removeTitleChangedListener(TitleChangedListener listener) {
        titleListeners.remove(listener);
    }

    public List<BaseContextFragment> getPageFragments() {
        return Collections.emptyList();
    }

    public CharSequence getTitle(Context context) {
        return "";
    }

    public CharSequence getHeaderSubtitle(Context context) {
        // The default subtitle is the app name, and getSummary falls back to it as well.
        return context.getString(R.string.app_name);
    }

    public CharSequence getSummary(Context context) {
        return getHeaderSubtitle(context);
    }

    public AbstractContextHandler getContextHandler() {
        return contextHandler;
    }

    public void setContextHandler(AbstractContextHandler contextHandler) {
        this.contextHandler = contextHandler;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the UUID is written; handlers, stored results and listeners are transient and not
        // carried over.
        ParcelUtils.writeUuid(dest, uuid);
    }

    /**
     * Reads the UUID that writeToParcel wrote and puts this new instance into contexts under it,
     * replacing the entry of the instance that was written. createdTime restarts and the
     * collections start empty.
     */
    public BaseContext(Parcel in) {
        uuid = ParcelUtils.readUuid(in);

        contexts.put(uuid, this);
        initCollections();
        initAnalyticsName();

        createdTime = System.currentTimeMillis();
    }

    /**
     * Called from both constructors before anything can subscribe. A later call would drop all
     * handlers, keys and results without unregistering the keys.
     */
    public final void initCollections() {
        handlersByClass = new HashMap<>();
        resourceKeys = new HashMap<>();
        responses = new HashMap<>();
        titleListeners = new HashSet<>();
    }

    /**
     * These static accessors give ProxyHandler's callbacks the lock and maps of their enclosing
     * context.
     */
    public static Object getLock(BaseContext context) {
        return context.lock;
    }

    public static Map getHandlersByClass(BaseContext context) {
        return context.handlersByClass;
    }

    public static Map getResourceKeys(BaseContext context) {
        return context.resourceKeys;
    }

    public static Map getResponses(BaseContext context) {
        return context.responses;
    }

    /**
     * Asks the service to reload the current request of this class unless it is already loading,
     * so repeated calls during a fetch start no second one. A key must exist for the class,
     * meaning a subscription for it is live, and this method does not take lock.
     */
    public <T extends ApiRequest<?>> void refreshClass(Class<? extends T> requestClass) {
        ARSKey key = resourceKeys.get(requestClass);

        if(!key.proxy.isLoading()) {
            key.resourceKey.refresh();
        }
    }

    /**
     * Does nothing for a class that has no handler list.
     */
    public <X extends TransitEntityWithReferences<?>, T extends ApiRequest<X>> void unregisterHandler(Class<? extends T> requestClass, IApiResourceHandler<T, X> handler) {
        synchronized (lock) {
            List<IApiResourceHandler> handlers = handlersByClass.get(requestClass);

            if(handlers == null) {
                return;
            }

            if(resourceKeys.containsKey(requestClass)) {
                ARSKey key = resourceKeys.get(requestClass);
                // Only the leaving handler is told the request completed and succeeded, so it
                // clears any loading or error state it shows; the remaining handlers keep theirs.
                if(key.proxy.isLoading()) {
                    ((IApiResourceHandler) handler).onRequestCompleted(key.resourceKey.getRequest());
                }
                if(key.proxy.hasProgress()) {
                    ((IApiResourceHandler) handler).onRequestSucceeded(key.resourceKey.getRequest());
                }
            }

            handlers.remove(handler);

            // Other handlers still use the stream, so it stays registered.
            if(!handlers.isEmpty()) {
                return;
            }

            // Once the last handler is gone, the class entry, its stored result and its key are
            // dropped and the stream is unregistered. Without the class entry, requestIfChanged
            // does nothing for this class until someone subscribes again.
            handlersByClass.remove(requestClass);

            if(resourceKeys.containsKey(requestClass)) {
                ARSKey key = resourceKeys.get(requestClass);
                responses.remove(key.resourceKey.getRequest());

                resourceKeys.remove(requestClass);

                key.resourceKey.unregister();
            }
        }
    }

    /**
     * Returned by subscribe. It holds the class rather than the request, so refresh reloads
     * whichever request is current for that class at the time of the call.
     */
    public class Subscription<X extends TransitEntityWithReferences<?>, T extends ApiRequest<X>> {
        public Class<? extends T> requestClass;
        public IApiResourceHandler<T, X> handler;

        public Subscription(Class<? extends T> request, IApiResourceHandler<T, X> handler) {
            this.requestClass = request;
            this.handler = handler;
        }

        public void refresh() {
            refreshClass(requestClass);
        }

        public void unsubscribe() {
            unregisterHandler(requestClass, handler);
        }
    }

    /**
     * Pairs a registration's ProxyHandler with the key used to refresh or unregister it;
     * resourceKeys holds one per request class.
     */
    public class ARSKey {
        public ProxyHandler proxy;
        public ApiResourceService.ApiResourceKey resourceKey;

        public ARSKey(ProxyHandler proxy, ApiResourceService.ApiResourceKey key) {
            this.proxy = proxy;
            this.resourceKey = key;
        }
    }

    /**
     * Receives the service's callbacks for one registration and forwards them to every handler of
     * its class. Under the context's lock, each callback first checks that the key stored for its
     * class still holds an equal request, so callbacks for a request that was replaced or
     * unregistered are dropped.
     */
    public class ProxyHandler extends ApiResourceHandler {
        /**
         * Set by onRequestStarted and cleared by onRequestCompleted; subscribe,
         * cancelOutdatedRequest, unregisterHandler and refreshClass read it.
         */
        public boolean loading;
        /**
         * Last duration from onRequestError. 0 means no pending error, so an error reported with a
         * duration of 0 does not count as one.
         */
        public int progress;

        public final Class requestClass;

        public ProxyHandler(Class requestClass) {
            this.requestClass = requestClass;
        }

        @Override
        public void onRequestStarted(ApiRequest request) {
            synchronized (getLock(BaseContext.this)) {
                ARSKey key = ((Map<Class, ARSKey>) getResourceKeys(BaseContext.this)).get(requestClass);
                if(key == null || !key.resourceKey.getRequest().equals(request)) {
                    return;
                }

                this.loading = true;
                for(IApiResourceHandler handler : getHandlers(requestClass)) {
                    handler.onRequestStarted(request);
                }
            }
        }

        public boolean isLoading() {
            return loading;
        }

        public boolean hasProgress() {
            return progress > 0;
        }

        public int getProgress() {
            return progress;
        }

        @Override
        public void onRequestResponse(ApiRequest request, TransitResponse response) {
            synchronized (getLock(BaseContext.this)) {
                ARSKey key = ((Map<Class, ARSKey>) getResourceKeys(BaseContext.this)).get(requestClass);
                if(key == null || !key.resourceKey.getRequest().equals(request)) {
                    return;
                }

                // Raw responses are forwarded but not stored; only onResultLoaded keeps a result
                // for replay.
                for(IApiResourceHandler handler : getHandlers(requestClass)) {
                    handler.onRequestResponse(request, response);
                }
            }
        }

        @Override
        public void onResultLoaded(ApiRequest request, TransitResponse response) {
            synchronized (getLock(BaseContext.this)) {
                ARSKey key = ((Map<Class, ARSKey>) getResourceKeys(BaseContext.this)).get(requestClass);
                if(key == null || !key.resourceKey.getRequest().equals(request)) {
                    return;
                }

                // Only loaded results are stored. subscribe replays them to handlers that join
                // later.
                getResponses(BaseContext.this).put(request, response);

                handleResponse(request, response);

                for(IApiResourceHandler handler : getHandlers(requestClass)) {
                    handler.onResultLoaded(request, response);
                }
            }
        }

        @Override
        public void onRequestSucceeded(ApiRequest request) {
            synchronized (getLock(BaseContext.this)) {
                ARSKey key = ((Map<Class, ARSKey>) getResourceKeys(BaseContext.this)).get(requestClass);
                if(key == null || !key.resourceKey.getRequest().equals(request)) {
                    return;
                }

                // Clearing progress ends the error state that hasProgress reports.
                this.progress = 0;
                for(IApiResourceHandler handler : getHandlers(requestClass)) {
                    handler.onRequestSucceeded(request);
                }
            }
        }

        @Override
        public void onRequestCompleted(ApiRequest request) {
            synchronized (getLock(BaseContext.this)) {
                ARSKey key = ((Map<Class, ARSKey>) getResourceKeys(BaseContext.this)).get(requestClass);
                if(key == null || !key.resourceKey.getRequest().equals(request)) {
                    return;
                }

                // Only the loading flag changes here. progress stays, so an error reported during
                // the request remains until a success clears it.
                this.loading = false;
                for(IApiResourceHandler handler : getHandlers(requestClass)) {
                    handler.onRequestCompleted(request);
                }
            }
        }

        @Override
        public void onRequestError(ApiRequest request, int forDuration) {
            synchronized (getLock(BaseContext.this)) {
                ARSKey key = ((Map<Class, ARSKey>) getResourceKeys(BaseContext.this)).get(requestClass);
                if(key == null || !key.resourceKey.getRequest().equals(request)) {
                    return;
                }

                // progress keeps the latest duration, and hasProgress stays true until
                // onRequestSucceeded resets it to 0.
                this.progress = forDuration;
                for(IApiResourceHandler handler : getHandlers(requestClass)) {
                    handler.onRequestError(request, forDuration);
                }
            }
        }

        /**
         * This returns a copy of the list, so a handler that unregisters from inside one of these
         * callbacks does not change the list being iterated.
         */
        public final List<IApiResourceHandler> getHandlers(Class requestClass) {
            List<IApiResourceHandler> handlers = ((Map<Class, List<IApiResourceHandler>>) getHandlersByClass(BaseContext.this)).get(requestClass);

            if(handlers == null) {
                return Collections.emptyList();
            } else {
                return new ArrayList<>(handlers);
            }
        }
    }

}
