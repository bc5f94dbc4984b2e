/*
 * Lets a context supply a PlanTripApiRequest for trip planning.
 */
package io.minovo.mobile.context;

import io.minovo.mobile.api.bkk.request.PlanTripApiRequest;

public interface IPlanTripContext {
    PlanTripApiRequest createPlanTripRequest();
}
