/*
 * Gives place results a shared integer score, implemented by the route and stop id types.
 */
package io.minovo.mobile.api.model.places;

public interface IPlaceResult {
    int getScore();
}
