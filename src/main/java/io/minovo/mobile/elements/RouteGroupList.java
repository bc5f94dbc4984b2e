/*
 * Keeps route groups ordered by ascending group id and sends each added route to the group whose
 * id matches the route style's group id. A group is created the first time its id is seen. Empty
 * groups can be dropped afterwards.
 */
package io.minovo.mobile.elements;

import io.minovo.mobile.api.model.bkk.TransitRoute;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class RouteGroupList extends ArrayList<RouteGroup> {
    public RouteGroupList() {
        super();
    }

    public void addRoute(final TransitRoute route) {
        findOrCreateGroup(route).addRoute(route);
    }

    public RouteGroupList removeEmptyGroups() {
        // Removes through the iterator so the list is not changed behind the loop's back.
        for (Iterator<RouteGroup> iterator = this.iterator(); iterator.hasNext();) {
            RouteGroup group = iterator.next();
            if (group.isEmpty()) {
                iterator.remove();
            }
        }
        // Returns the same list so the call can be chained.
        return this;
    }

    public final RouteGroup findOrCreateGroup(final TransitRoute route) {
        int groupId = route.getStyle().getGroupId();
        // Linear search; ids are expected to be unique, so the first match is the only one.
        Optional<RouteGroup> group = stream().filter(group1 -> matchesGroupId(groupId, group1)).findFirst();
        if (group.isPresent()) {
            return group.get();
        }
        // The new group is appended and the whole list is then rebuilt in id order. For example,
        // ids [2, 5] plus 3 become [2, 5, 3] and then [2, 3, 5]. The returned group is the same
        // object, but its index may have moved.
        RouteGroup group1 = new RouteGroup(groupId);
        add(group1);
        List<RouteGroup> sortedList = stream()
                .sorted(Comparator.comparing(RouteGroup::getGroupId))
                .collect(Collectors.toList());
        clear();
        addAll(sortedList);
        return group1;
    }

    public static boolean matchesGroupId(int groupId, RouteGroup group) {
        return group.getGroupId() == groupId;
    }
}
