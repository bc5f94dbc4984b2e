/*
 * Deletes or refreshes stored items whose route data lacks an icon style. migrateFavoriteRoutes
 * first deletes outdated history items, then collects the route ids of version 3 favorites that
 * need migration and asks for their details in one multi-route request.
 * FavoriteRouteMigrationRequestHandler replaces each such favorite with a new item built from
 * matching details that carry an icon style, and removes the others by route id. The static checks
 * decide outdatedness for each context type, treating missing route data as outdated.
 */
package io.minovo.mobile.migration;

import android.os.Handler;

import androidx.annotation.NonNull;

import io.minovo.mobile.api.ApiResourceHandler;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.bkk.request.MultiRouteDetailsApiRequest;
import io.minovo.mobile.api.model.bkk.TransitListEntryWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitRouteDetails;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary;
import io.minovo.mobile.api.model.bkk.trip_plan.TransitLeg;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.ItineraryContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.RouteVariantContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TripContext;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.favorites.RouteFavoriteItem;
import io.minovo.mobile.history.HistoryItem;
import io.minovo.mobile.history.HistoryManager;
import io.minovo.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class MigrationManager {
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    public static MigrationManager instance;

    @NonNull
    public static MigrationManager getInstance() {
        if (instance == null) {
            instance = new MigrationManager();
        }

        return instance;
    }

    public static boolean isMigratableFavorite(FavoriteItem item) {
        return item.getVersion() == 3 &&
                item.needsMigration();
    }

    public static String getRouteId(FavoriteItem item) {
        // Casts without a check, so a different subtype would throw ClassCastException; it is only
        // applied to items that passed isMigratableFavorite.
        return ((RouteFavoriteItem) item).getRouteId();
    }

    public static boolean isLegOutdated(TransitLeg leg) {
        // Legs without a route count as current.
        return leg.getRoute() != null &&
                !leg.getRoute().hasIconStyle();
    }

    public static boolean hasOutdatedLeg(TransitItinerary itinerary) {
        return itinerary.getLegs().stream()
                .anyMatch(leg -> isLegOutdated(leg));
    }

    public static boolean isRouteOutdated(TransitRoute route) {
        return !route.hasIconStyle();
    }

    /**
     * Dispatches on the context type; contexts of any other type are never treated as outdated.
     */
    public static boolean isOutdatedHistoryItem(HistoryItem item) {
        BaseContext context = item.getContext();

        if (context instanceof RouteContext) {
            return isOutdatedRoute((RouteContext) context);
        }

        if (context instanceof RouteVariantContext) {
            return isOutdatedRouteVariant((RouteVariantContext) context);
        }

        if (context instanceof TripContext) {
            return isOutdatedTrip((TripContext) context);
        }

        if (context instanceof StopContext) {
            return isOutdatedStop((StopContext) context);
        }

        if (context instanceof ItineraryContext) {
            return hasOutdatedItinerary((ItineraryContext) context);
        }

        return false;
    }

    public static boolean hasOutdatedItinerary(ItineraryContext context) {
        return context.getItineraries().stream()
                .anyMatch(itinerary -> hasOutdatedLeg(itinerary));
    }

    public static boolean isOutdatedRoute(RouteContext context) {
        // A missing route counts as outdated, so such history entries are deleted.
        return context.getRoute() == null ||
                !context.getRoute().hasIconStyle();
    }

    public static boolean isOutdatedRouteVariant(RouteVariantContext context) {
        return context.getRoute() == null ||
                !context.getRoute().hasIconStyle();
    }

    public static boolean isOutdatedStop(StopContext context) {
        // One outdated route makes the whole stop outdated; a stop whose route list is empty is
        // not outdated.
        return context.getStop() == null ||
                context.getStop().getRoutes().stream()
                        .anyMatch(route -> isRouteOutdated(route));
    }

    public static boolean isOutdatedTrip(TripContext context) {
        // Each missing level of trip details, trip route or icon style counts as outdated.
        return context.getTripDetails() == null ||
                context.getTripDetails().getTrip().getRoute() == null ||
                !context.getTripDetails().getTrip().getRoute().hasIconStyle();
    }

    public void migrateFavoriteRoutes() {
        // History is cleaned on every call, even when no favorite needs migration.
        migrateHistory();

        List<String> routeIds = FavoritesManager.getInstance().getItems(true).stream()
                .filter(favoriteItem -> isMigratableFavorite(favoriteItem))
                .map(favoriteItem -> getRouteId(favoriteItem))
                .collect(Collectors.toList());

        // With nothing to migrate no request is sent, and the handler never runs.
        if (routeIds.isEmpty()) {
            return;
        }

        LogUtils.logInfo("MigrationManager", "Trying to migrate " + routeIds.size() + " item(s).");

        MultiRouteDetailsApiRequest request = new MultiRouteDetailsApiRequest();
        request.setRouteIds(routeIds);

        // The multi-route response is delivered to a new FavoriteRouteMigrationRequestHandler.
        ApiResourceService.getInstance().registerOnce(request, new Handler(this.new FavoriteRouteMigrationRequestHandler()));
    }

    public class FavoriteRouteMigrationRequestHandler
            extends ApiResourceHandler<MultiRouteDetailsApiRequest, TransitListEntryWithReferences<TransitRouteDetails>> {

        @Override
        public void onRequestResponse(
                MultiRouteDetailsApiRequest request,
                TransitResponse<TransitListEntryWithReferences<TransitRouteDetails>> response
        ) {
            // Only logs; no favorite is changed or removed on failure.
            LogUtils.logInfo("MigrationManager", "Failed to get details for route migration.");
        }

        @Override
        public void onResultLoaded(
                MultiRouteDetailsApiRequest request,
                TransitResponse<TransitListEntryWithReferences<TransitRouteDetails>> response
        ) {
            // A null response is handled as a failure.
            if (response == null) {
                onRequestResponse(request, response);
                return;
            }

            List<TransitRouteDetails> details = response
                    .getData()
                    .getList();

            List<String> removeIds = new ArrayList<>();
            List<FavoriteItem> updateItems = new ArrayList<>();

            // The stream is lazy. count() is what runs migrateItem on each migratable favorite, so
            // updateItems and removeIds are complete only after it. The result is the number of
            // items queued for update, not removals.
            long numberOfMigrated = FavoritesManager.getInstance()
                    .getItems(true)
                    .stream()
                    .filter(item -> isMigratableFavorite(item))
                    .map(item -> asRouteFavorite(item))
                    .filter(item -> migrateItem(
                            details,
                            updateItems,
                            removeIds,
                            item))
                    .count();

            // Updates are applied before the removals below.
            FavoritesManager.getInstance().updateFavorites(updateItems);

            removeIds.stream().forEach(FavoritesManager.getInstance()::removeRouteById);

            // Example: three migratable favorites, with details for A having an icon style, B
            // lacking one, and none for C. A is queued for update, B and C for removal, and the
            // log reads "updated 1, deleted 2".
            LogUtils.logInfo("MigrationManager", "Successfully updated " + numberOfMigrated + " item(s), deleted " + removeIds.size() + " item(s).");
        }

        // Queues an updated favorite when fresh details exist, otherwise queues its id for removal
        public boolean migrateItem(List<TransitRouteDetails> details, List<FavoriteItem> updateItems, List<String> removeIds, RouteFavoriteItem item) {
            // If the same id appears more than once, the first matching entry is used.
            Optional<TransitRouteDetails> matchingDetails = details.stream().filter(d -> matchesDetails(item, d)).findFirst();

            if (matchingDetails.isPresent()) {
                updateItems.add(new RouteFavoriteItem(matchingDetails.get()));

                return true;
            }

            removeIds.add(item.getRouteId());

            return false;
        }

        public boolean matchesDetails(RouteFavoriteItem item, TransitRouteDetails details) {
            // A matching id alone is not enough; details without an icon style count as no match,
            // so that favorite is removed.
            return details.getId().equals(item.getRouteId()) && details.hasIconStyle();
        }

        public RouteFavoriteItem asRouteFavorite(FavoriteItem item) {
            return (RouteFavoriteItem) item;
        }

        public boolean isRouteFavoriteItem(FavoriteItem item) {
            // Checks only the version, unlike isMigratableFavorite, which also requires
            // needsMigration.
            return item.getVersion() == 3;
        }
    }

    public final void migrateHistory() {
        List<HistoryItem> outdated = new ArrayList<>();
        // Every stored history item is loaded and checked.
        List<HistoryItem> history = HistoryManager.getInstance().loadAll();

        for (HistoryItem item : history) {
            if (isOutdatedHistoryItem(item)) {
                outdated.add(item);
            }
        }

        // Deletion happens in one call after the scan, not while iterating over the history list.
        HistoryManager.getInstance().deleteItems(outdated);
    }
}
