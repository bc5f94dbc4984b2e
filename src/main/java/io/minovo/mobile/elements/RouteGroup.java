/*
 * Groups transit routes that share one group id and keeps them in ascending order as each one is
 * added, so the first route is the smallest by the route's own comparison. The icon description
 * and vehicle icon for the whole group are both taken from that first route.
 */
package io.minovo.mobile.elements;

import android.graphics.Bitmap;

import io.minovo.mobile.App;
import io.minovo.mobile.api.model.bkk.TransitRoute;

import java.util.ArrayList;
import java.util.Collections;

public class RouteGroup extends ArrayList<TransitRoute> {
    /**
     * Fixed when the group is built; the owning list looks groups up and orders them by this
     * value.
     */
    public final int groupId;

    public RouteGroup(int groupId) {
        super();
        this.groupId = groupId;
    }

    public void addRoute(TransitRoute route) {
        insertSorted(route);
    }

    /**
     * Returns 0 for an empty group; otherwise the first route stands for the whole group.
     */
    public int getIconDescriptionResource() {
        if (isEmpty()) return 0;
        TransitRoute route = this.get(0);
        return route.getIconDescriptionResource();
    }

    /**
     * Returns null for an empty group; otherwise the first route's style decides which image is
     * loaded.
     */
    public Bitmap getVehicleIcon(boolean premium) {
        if (isEmpty()) return null;
        TransitRoute route = this.get(0);
        return App.getInstance().getUiServiceManager().getImage(route.getStyle().getVehicleIcon(), premium);
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Appends the route, then moves it left one swap at a time until the route before it is not
     * greater. For example, adding r2 to [r1, r3] gives [r1, r3, r2], one swap gives [r1, r2, r3],
     * and comparing with r1 stops. Routes that compare equal stay after the ones already present.
     */
    public final void insertSorted(TransitRoute route) {
        add(route);
        for (int i = size() - 1; i > 0; i--) { // for each element from last to second
            // swap elements i <--> i - 1 as long as the new route is less than the previous one:
            if (route.compareTo(get(i - 1)) >= 0) {
                break;
            }
            Collections.swap(this, i, i - 1);
        }
    }
}
