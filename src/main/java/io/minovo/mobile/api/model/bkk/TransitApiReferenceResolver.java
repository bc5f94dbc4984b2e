/*
 * Turns lists of ids into the objects they name by looking each one up in a
 * MobileTransitReferences store, and asks objects that implement ITransitApiReferenceResolver to
 * resolve their own references. A null id list gives an immutable empty list. A non-null one gives
 * a new LinkedList with one entry per id, in order, holding whatever each lookup returned,
 * duplicates included.
 */
package io.minovo.mobile.api.model.bkk;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * A delegate object to resolve references
 */
public class TransitApiReferenceResolver {

    /**
     * Each alert is asked to resolve its own references before it is added. references must be
     * non-null whenever alertIds is.
     */
    public static List<TransitAlert> resolveAlertReferences(List<String> alertIds, MobileTransitReferences references) {
        if (alertIds == null) return Collections.emptyList();

        List<TransitAlert> alerts = new LinkedList<>();
        for (String alertId : alertIds) {
            TransitAlert transitAlert = references.getAlert(alertId);
            resolveReferences(transitAlert, references);
            alerts.add(transitAlert);
        }
        return alerts;
    }

    /**
     * Elements that don't implement the interface are skipped; a null collection does nothing.
     */
    public static <T> void resolveReferences(Collection<T> objectsThatReferenceAPiEntities, MobileTransitReferences references) {
        if (objectsThatReferenceAPiEntities == null) return;

        for (T obj : objectsThatReferenceAPiEntities) {
            if (obj instanceof ITransitApiReferenceResolver) {
                ((ITransitApiReferenceResolver) obj).resolveReference(references);
            }
        }
    }

    /**
     * Routes are only looked up, not asked to resolve their own references; stops below are
     * handled the same way.
     */
    public static List<TransitRoute> resolveRouteReferences(List<String> routeIds, MobileTransitReferences references) {
        if (routeIds == null) return Collections.emptyList();

        List<TransitRoute> routes = new LinkedList<>();
        for(String routeId : routeIds) {
            routes.add(references.getRoute(routeId));
        }

        return routes;
    }

    public static List<TransitStop> resolveStopReferences(List<String> stopIds, MobileTransitReferences references) {
        if (stopIds == null) return Collections.emptyList();

        List<TransitStop> stops = new LinkedList<>();
        for (String stopId : stopIds) {
            stops.add(references.getStop(stopId));
        }
        return stops;
    }

    public static void resolveReferences(Object object, MobileTransitReferences references) {
        if (object == null) return;
        if (object instanceof ITransitApiReferenceResolver) {
            ((ITransitApiReferenceResolver) object).resolveReference(references);
        }

    }

    /**
     * Calls the object's own no-argument resolveReferences and does nothing for null.
     */
    public static<T extends TransitEntityWithReferences<?>> void resolveReferences(T objectWithReferences) {
        if (objectWithReferences == null) return;
        objectWithReferences.resolveReferences();
    }
}
