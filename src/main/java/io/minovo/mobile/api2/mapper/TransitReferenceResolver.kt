/*
 * Indexes a TransitReferences bundle by id so the mapper functions can turn id references into
 * objects. The five maps are built once at construction and shared by every mapping call given
 * this resolver; single lookups return null for unknown ids, while list lookups drop them.
 */
package io.minovo.mobile.api2.mapper

import io.minovo.openapi.clients.queryserver.models.TransitAlert
import io.minovo.openapi.clients.queryserver.models.TransitReferences
import io.minovo.openapi.clients.queryserver.models.TransitRoute
import io.minovo.openapi.clients.queryserver.models.TransitStop

class TransitReferenceResolver(references: TransitReferences) {

    /**
     * Every reference must carry an id or construction throws NullPointerException; when two
     * entries share an id, associateBy keeps the last one.
     */
    val agencies = (references.agencies ?: emptyList()).associateBy { it.id!! }
    val routes = (references.routes ?: emptyList()).associateBy { it.id!! }
    val stops = (references.stops ?: emptyList()).associateBy { it.id!! }
    val trips = (references.trips ?: emptyList()).associateBy { it.id!! }
    val alerts = (references.alerts ?: emptyList()).associateBy { it.id!! }

    // Looks up each id, skipping ids that have no entry
    fun <T> resolveIds(ids: List<String>, map: Map<String, T>): List<T> {
        // Output order follows the input ids and duplicates are kept, so ids a, x, a with x
        // unknown give two entries.
        val result = ArrayList<T>()
        for (id in ids) {
            val obj = map[id]
            if (obj != null) {
                result.add(obj)
            }
        }
        return result
    }

    fun findAlerts(alertIds: List<String>): List<TransitAlert> {
        return resolveIds(alertIds, alerts)
    }

    fun findRoute(routeId: String): TransitRoute? {
        return routes[routeId]
    }

    fun findRoutes(routeIds: List<String>): List<TransitRoute> {
        return resolveIds(routeIds, routes)
    }

    fun findStop(stopId: String): TransitStop? {
        return stops[stopId]
    }

    fun findStops(stopIds: List<String>): List<TransitStop> {
        return resolveIds(stopIds, stops)
    }
}
