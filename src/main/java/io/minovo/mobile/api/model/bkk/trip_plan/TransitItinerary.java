/*
 * Models one planned trip: its totals, its legs, the legs shown to the user and the matching
 * pattern itineraries. It is Parcelable, and it resolves the references inside its nested lists.
 * getExtract lazily turns the legs into a flat, ordered list of render items and caches the
 * result. createItineraryExtract walks the legs once, carrying the current place item and the
 * previous leg item from step to step. Interlined legs on the same route are merged into one item,
 * and a transfer leg is inserted between two transit legs. The nested LegRenderItem subclasses
 * carry display data, and getLegTypeForRendering tells the subclasses apart.
 */
package io.minovo.mobile.api.model.bkk.trip_plan;

import static io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary.LegRenderItem.BICYCLE;
import static io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary.LegRenderItem.BUBI;
import static io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary.LegRenderItem.NONE;
import static io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary.LegRenderItem.PATHWAY;
import static io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary.LegRenderItem.TRANSFER;
import static io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary.LegRenderItem.TRANSIT;
import static io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary.LegRenderItem.WALK;
import static io.minovo.mobile.api.model.bkk.trip_plan.TransitItinerary.LegRenderItem.WALK_BIKE;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.minovo.mobile.api.model.bkk.ITransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.MobileTransitReferences;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitApiReferenceResolver;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api.model.bkk.TransitStop;
import io.minovo.mobile.api.model.bkk.TransitTicketingLocation;
import io.minovo.mobile.api.model.bkk.TransitTrip;
import io.minovo.mobile.api.model.bkk.TraverseMode;
import io.minovo.mobile.utils.BKKUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
public class TransitItinerary implements ITransitApiReferenceResolver, Parcelable {

    /**
     * Stop location type that marks a station entrance; the ends of a pathway leg whose stop has
     * this type are flagged as entrance or exit.
     */
    private static final int ENTRANCE = 2;

    /**
     * Parcelable contract hook; createFromParcel delegates to the Parcel constructor, so both must
     * read fields in the order writeToParcel writes them.
     */
    public static final Creator<TransitItinerary> CREATOR = new Creator<TransitItinerary>() {
        @Override
        public TransitItinerary createFromParcel(Parcel in) {
            return new TransitItinerary(in);
        }

        @Override
        public TransitItinerary[] newArray(int size) {
            return new TransitItinerary[size];
        }
    };
    public long duration = 0;
    public Date startTime = null;
    public Date endTime = null;
    public long bikeTime = 0;
    public long walkTime = 0;
    public long transitTime = 0;
    public long waitingTime = 0;
    public Double bikeDistance = 0.0;
    public Double walkDistance = 0.0;
    public boolean notAllTicketsAvailable = false;
    public boolean walkLimitExceeded = false;
    public Integer transfers = 0;
    public List<TransitLeg> legs = new ArrayList<>();
    public List<TransitDisplayedLeg> displayedLegs = new ArrayList<>();
    public boolean interlineWithPreviousLeg = false;
    public List<TransitItinerary> patternItineraries = new ArrayList<>();

    public TransitItinerary(Parcel in) {
        duration = in.readLong();
        long startTimeMillis = in.readLong();
        // A value of -1 is how writeToParcel encodes a null date, so -1 is turned back into null
        // here.
        startTime = startTimeMillis == -1 ? null : new Date(startTimeMillis);
        long endTimeMillis = in.readLong();
        endTime = endTimeMillis == -1 ? null : new Date(endTimeMillis);
        bikeTime = in.readLong();
        walkTime = in.readLong();
        transitTime = in.readLong();
        waitingTime = in.readLong();
        // readValue is used because these boxed fields may be null, which writeValue can encode.
        bikeDistance = (Double) in.readValue(Double.class.getClassLoader());
        walkDistance = (Double) in.readValue(Double.class.getClassLoader());
        walkLimitExceeded = in.readByte() != 0;
        transfers = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each list is rebuilt from its element CREATOR and must appear in the same position as in
        // writeToParcel.
        legs = in.createTypedArrayList(TransitLeg.CREATOR);
        displayedLegs = in.createTypedArrayList(TransitDisplayedLeg.CREATOR);
        interlineWithPreviousLeg = (Boolean) in.readValue(Boolean.class.getClassLoader());
        patternItineraries = in.createTypedArrayList(TransitItinerary.CREATOR);
    }

    public TransitItinerary() {
    }

    /**
     * Cache for getExtract, not written to the Parcel. Once built it is kept, so changes to legs
     * after the first call are not reflected.
     */
    private transient List<LegRenderItem> extract;

    /**
     * @return list of render items built from the transit legs,
     * merging a leg with the following leg when that one is interlined with it
     * (the following leg is then left out),
     * including inPlaceTransfer places
     */
    public List<LegRenderItem> getExtract() {
        if (extract==null) {
            extract = createItineraryExtract(this);
        }
        return extract;
    }

    /**
     * Builds the items in this order for each leg: the start place (first leg only), the leg, its
     * alerts, an intermediate-stops item for transit legs, alerts added by a merged leg, the end
     * place, and for an in-place transfer a transfer leg plus a new place. Example with walk, bus,
     * walk: place, walk, place, bus, alerts, intermediate, place, walk, place. The last place gets
     * line mode NONE and the to flag.
     */
    private static ArrayList<LegRenderItem> createItineraryExtract(TransitItinerary result) {
        ArrayList<LegRenderItem> items = new ArrayList<>();


        // The previous leg item and the current start place, carried between iterations. The leg
        // item is non-null whenever previousLeg is non-null, which steps 5 and 6 rely on.
        LegLegRenderItem idleLegRenderItem = null;
        PlaceLegRenderItem idlePlaceRenderItem = null;

        // A copy of the list so that a merged leg can be removed without touching the itinerary's
        // own list. The TransitLeg objects are shared, so setters called on them below do change
        // the itinerary's legs.
        List<TransitLeg> legs = new ArrayList<>(result.getLegs());

        for (int j = 0; j<legs.size(); ++j) {

            TransitLeg leg = legs.get(j);
            TransitLeg previousLeg = null;
            if (j>0) {
                previousLeg = legs.get(j - 1);
            }
            TransitLeg nextLeg = null;
            if (j<legs.size()-1) {
                nextLeg = legs.get(j + 1);
            }
            // The next leg is merged into this one only if it is flagged as interlined and has the
            // same non-null route id.
            boolean legInterline = nextLeg!=null && nextLeg.interlineWithPreviousLeg && nextLeg.getRouteId()!=null && nextLeg.getRouteId().equals(leg.getRouteId());
            // A walk or other on-street leg with transit both before and after it.
            boolean onStreetTransfer = previousLeg!=null && nextLeg!=null && TraverseMode.isTransit(previousLeg.getMode()) && TraverseMode.isOnStreetNonTransit(leg.getMode()) && TraverseMode.isTransit(nextLeg.getMode());
            // Two transit legs in a row that are not merged; a synthetic transfer item is inserted
            // between them in step 6.
            boolean inPlaceTransfer =
                    !onStreetTransfer && nextLeg!=null && TraverseMode.isTransit(leg.getMode()) && TraverseMode.isTransit(nextLeg.getMode()) && !legInterline;


            // 1. from place leg or current place leg
            if (idleLegRenderItem==null) {

                // Only the first leg creates its start place; later legs reuse the end place of
                // the previous step as their start.
                idlePlaceRenderItem = new PlaceLegRenderItem(leg.getStartTime(), legMode(leg), leg.getFrom(), leg.getRoute(), false);
                idlePlaceRenderItem.setShowDate(true);

                // from leg
                idlePlaceRenderItem.setFrom(true);

                items.add(idlePlaceRenderItem);
            } else {
                // A transit or bicycle leg restyles its inherited start place with its own route
                // and line mode, because that place was built from the previous leg.
                if (TraverseMode.isTransit(leg.getMode()) || TraverseMode.isBicycle(leg.getMode())) {
                    idlePlaceRenderItem.setStopRoute(leg.getRoute());
                    idlePlaceRenderItem.setImageLineMode(legMode(leg));
                }
            }


            // 2. to place leg
            PlaceLegRenderItem toPlace;
            if (legInterline) {
                // skip
                TransitLeg t = null;
                // The check is true only when a leg exists after the merged pair; that leg
                // supplies the time, mode and route for the end place of the pair.
                if (j<legs.size()-2) {
                    t = legs.get(j+2);
                }
                if (t!=null) {
                    // If the following leg is a pathway, its start place is used; otherwise the
                    // end of the merged second leg is used.
                    toPlace = new PlaceLegRenderItem(t.getStartTime(), legMode(t), t.isPathway()?t.getFrom():nextLeg.getTo(), t.getRoute(), false);
                } else {
                    // The merged pair ends the trip, so the end place uses the second leg's end
                    // time and no outgoing line.
                    toPlace = new PlaceLegRenderItem(nextLeg.getEndTime(), NONE, nextLeg.getTo(), null, false);
                }
            }
            else if (nextLeg!=null) {
                // The end place shows the departure of the next leg and carries its interline
                // flag. A pathway next leg supplies its own start place instead of this leg's end.
                toPlace = new PlaceLegRenderItem(nextLeg.getStartTime(), legMode(nextLeg), nextLeg.isPathway()?nextLeg.getFrom():leg.getTo(), nextLeg.getRoute(), nextLeg.isInterlineWithPreviousLeg());
            } else {
                toPlace = new PlaceLegRenderItem(leg.getEndTime(), NONE, leg.getTo(), null, false);
            }
            // The end place is labelled with the route of the leg that arrives there, whichever
            // leg supplied the other fields.
            toPlace.setStopRoute(leg.getRoute());

            if (leg.isPathway()) {
                if (idlePlaceRenderItem.getStop()!=null && idlePlaceRenderItem.getStop().getLocationType()==ENTRANCE) {
                    idlePlaceRenderItem.setEntrance(true);
                }
                if (toPlace.getStop()!=null && toPlace.getStop().getLocationType()==ENTRANCE) {
                    toPlace.setExit(true);
                }
            }
            if (leg.isRentedBike() && (previousLeg==null || !previousLeg.isRentedBike())) {
                idlePlaceRenderItem.setRentalPickUp(true);
            }
            if (leg.isRentedBike() && (nextLeg==null || !nextLeg.isRentedBike())) {
                toPlace.setRentalDropOff(true);
            }
            if (previousLeg!=null && !previousLeg.isWalkingBike() && !previousLeg.isTransitBike() && TraverseMode.isBicycle(previousLeg.getMode()) && leg.isWalkingBike()) {
                idlePlaceRenderItem.setWalkBike(true);
            }
            if (previousLeg!=null && previousLeg.isWalkingBike() && !leg.isWalkingBike() && !leg.isTransitBike() && TraverseMode.isBicycle(leg.getMode())) {
                idlePlaceRenderItem.setUnWalkBike(true);
            }
            if (leg.isTransitBike()) {
                idlePlaceRenderItem.setTransitBikeBoard(true);
            }

            // 3. generate real LegRenderItem
            LegLegRenderItem legRenderItem = new LegLegRenderItem(leg, displayLegMode(leg), legMode(leg), BKKUtils.roundToInt(leg.getDistance()), BKKUtils.diffMinutes(leg.getStartTime(), leg.getEndTime()));
            items.add(legRenderItem);

            // Each alert becomes its own item right after the leg and takes the leg's line mode
            // and route.
            for (TransitAlert alert : leg.getAlerts()) {
                AlertLegRenderItem alertRenderItem = new AlertLegRenderItem(legRenderItem.getImageLineMode(), legRenderItem.getImageLineRoute(), alert);
                items.add(alertRenderItem);
            }

            //let's go through skipped stops at first, and let's try to find if they are trip intermediate stops
            if (TraverseMode.isTransit(leg.getMode())) {
                IntermediateStopsLegRenderItem intermediateLegRenderItem = new IntermediateStopsLegRenderItem(legRenderItem, PlaceLegRenderItem.isInterlineWithPreviousLeg2(toPlace));
                items.add(intermediateLegRenderItem);
                if (leg.hasIntermediateStops()) {
                    List<TransitPlace> intermediateStops = leg.getIntermediateStops();
                    // For a merged pair the junction stop and the second leg's stops are appended,
                    // and the duration is recomputed to span both legs.
                    if (legInterline) {
                        intermediateStops.add(leg.to);
                        intermediateStops.addAll(nextLeg.intermediateStops);
                        legRenderItem.setDuration(BKKUtils.diffMinutes(leg.getStartTime(), nextLeg.getEndTime()));
                    } else {
                        // The stop shared with an interlined neighbour is added at the matching
                        // end unless the list already holds it.
                        if (previousLeg!=null && leg.interlineWithPreviousLeg && !intermediateStops.contains(previousLeg.to)) {
                            intermediateStops.add(0, previousLeg.to);
                        }
                        if (nextLeg!=null && nextLeg.interlineWithPreviousLeg && !intermediateStops.contains(nextLeg.from)) {
                            // Place items take their time from arrival, so the arrival is
                            // overwritten to make this stop show the next leg's departure.
                            nextLeg.from.arrival=nextLeg.from.departure;
                            intermediateStops.add(nextLeg.from);
                        }
                    }
                    legRenderItem.addIntermediateStops(intermediateStops);
                } else {
                    // This leg has no stops of its own, but the merged leg's stops plus the
                    // junction stop are still shown.
                    if (legInterline && nextLeg.hasIntermediateStops() ) {
                        List<TransitPlace> allExtraStops = new ArrayList<>();
                        allExtraStops.add(leg.to);
                        allExtraStops.addAll(nextLeg.intermediateStops);
                        legRenderItem.addIntermediateStops(allExtraStops);
                    }
                }
            }

            // 4. two leg interline
            if (legInterline) {

                for (TransitAlert alert : nextLeg.getAlerts()) {
                    // The check uses contains, so an alert already listed for the first leg is not
                    // repeated.
                    if (!leg.getAlerts().contains(alert)) {
                        AlertLegRenderItem alertRenderItem = new AlertLegRenderItem(legRenderItem.getImageLineMode(), legRenderItem.getImageLineRoute(), alert);
                        items.add(alertRenderItem);
                    }
                }

                legRenderItem.extendPointsWithLeg(nextLeg);
                // The shared leg object now ends when the merged leg ends. Removing nextLeg from
                // the copy makes the loop's next index land on the leg after it.
                leg.setEndTime(nextLeg.getEndTime());
                legs.remove(nextLeg);
                // toPlace remains
                // idlePlaceRenderItem remains
            }

            // Added after the leg and alert items so that the end place follows them; later
            // setters on toPlace in step 6 still affect this listed item.
            items.add(toPlace);


            // 5. transfer between legs
            if (previousLeg!=null && TraverseMode.isOnStreetNonTransit(leg.getMode()) &&
                    nextLeg!=null && TraverseMode.isTransit(nextLeg.getMode())) {

                legRenderItem.setTransferDuration(BKKUtils.diffMinutes(leg.getEndTime(), nextLeg.getStartTime()));
            }

            if (previousLeg!=null && (TraverseMode.isTransit(previousLeg.getMode()) || leg.isPathway()) && TraverseMode.isOnStreetNonTransit(leg.getMode()) && legRenderItem.getPoints()!=null) {
                // Prepends the stop where the previous transit leg arrived, so the walking line
                // starts at that stop.
                legRenderItem.getPoints().add(0, idlePlaceRenderItem.getPos());
            }

            if (previousLeg!=null && TraverseMode.isOnStreetNonTransit(previousLeg.getMode()) && (TraverseMode.isTransit(leg.getMode()) || leg.isPathway()) && idleLegRenderItem.getPoints()!=null) {
                // Appends the boarding stop to the previous on-street leg's points, so that
                // walking line reaches the stop.
                idleLegRenderItem.getPoints().add(idlePlaceRenderItem.getPos());
            }

            // 6. on street or in place transfer, place the next leg starts from
            PlaceLegRenderItem nextIdlePlace;
            if (onStreetTransfer) {
                // The transfer window starts at the previous vehicle's arrival. Example: arrive
                // 10:00, walk 10:00–10:04, depart 10:09. If diffMinutes yields 9 for the window
                // and 4 for the walk, transferDuration becomes 9 − 4 = 5.
                idlePlaceRenderItem.setTime(previousLeg.getEndTime());
                legRenderItem.setDuration(Math.max(1, BKKUtils.diffMinutes(leg.getStartTime(), leg.getEndTime())));
                legRenderItem.setTransferDuration(BKKUtils.diffMinutes(idlePlaceRenderItem.getTime(), toPlace.getTime()) - legRenderItem.getDuration());
                nextIdlePlace = toPlace;
            } else if (inPlaceTransfer) {
                // If the next leg is flagged interlined but was not merged (its route id differs
                // or is null), the transfer is drawn as a transit line with the next leg's route;
                // otherwise it is drawn as a walk.
                boolean interlineTransfer =! legInterline && nextLeg.isInterlineWithPreviousLeg();
                int lineImageMode = interlineTransfer ? TRANSIT : WALK;
                int legMode = interlineTransfer ? nextLeg.mode : 1;
                TransitRoute route = interlineTransfer ? nextLeg.getRoute() : null;
                TransitLeg transferLeg = new TransitLeg(legMode, toPlace.getBounds(), interlineTransfer, route);
                LegLegRenderItem inPlaceTransferLegRenderItem = new LegLegRenderItem(transferLeg, TRANSFER, lineImageMode, 0, 0);
                inPlaceTransferLegRenderItem.setTransferDuration(BKKUtils.diffMinutes(leg.getEndTime(), nextLeg.getStartTime())) ;
                // A copy of the end place timed at the next departure becomes the start of the
                // next leg, while toPlace shows the arrival. This gives the order: arrival place,
                // transfer, departure place.
                nextIdlePlace = new PlaceLegRenderItem(toPlace, nextLeg.getStartTime(), !legInterline && nextLeg.isInterlineWithPreviousLeg());
                items.add(inPlaceTransferLegRenderItem);
                items.add(nextIdlePlace);
                toPlace.setImageLineMode(WALK);
                toPlace.setTime(leg.getEndTime());
                toPlace.setInPlaceTransfer(true);
            } else {
                nextIdlePlace = toPlace;
            }

            nextIdlePlace.setShowDate(!BKKUtils.formatDate(idlePlaceRenderItem.getTime()).equals(BKKUtils.formatDate(nextIdlePlace.getTime())));
            idlePlaceRenderItem = nextIdlePlace;
            idleLegRenderItem = legRenderItem;
        }

        // With an empty list the loop never runs and idlePlaceRenderItem is still null here,
        // so there is no final place to mark. Mode 0 is NONE, so no line is drawn below the
        // final place.
        if (idlePlaceRenderItem!=null) {
            // Mode 0 is NONE, so no line is drawn below the final place.
            idlePlaceRenderItem.setImageLineMode(0);

            // to leg
            idlePlaceRenderItem.setTo(true);
        }

        return items;
    }

    /**
     * The order of checks matters. A pathway wins over everything, and a rented bicycle yields
     * BUBI before the general BICYCLE case. Unlike legMode, this method does not accept null.
     */
    private static int displayLegMode(TransitLeg leg) {
        if (leg.isPathway()) {
            return PATHWAY;
        }
        if (leg.isRentedBike() && TraverseMode.isBicycle(leg.getMode())) {
            return BUBI;
        }
        if (TraverseMode.isBicycle(leg.getMode())) {
            return BICYCLE;
        }
        if (leg.isWalkingBike()) {
            return WALK_BIKE;
        }
        if (TraverseMode.isWalk(leg.getMode())) {
            return WALK;
        }
        return TRANSIT;
    }

    /**
     * Used for line images: rented bikes map to plain BICYCLE, there is no WALK_BIKE case, and a
     * null leg gives NONE.
     */
    private static int legMode(TransitLeg leg) {
        if (leg==null) return NONE;
        if (leg.isPathway()) {
            return PATHWAY;
        }
        if (leg.isRentedBike() && TraverseMode.isBicycle(leg.getMode())) {
            return BICYCLE;
        }
        if (TraverseMode.isBicycle(leg.getMode())) {
            return BICYCLE;
        }
        if (TraverseMode.isWalk(leg.getMode())) {
            return WALK;
        }
        return TRANSIT;
    }

    @Override
    public void resolveReference(MobileTransitReferences mobileTransitReferences) {
        // Each nested list resolves its own references against the same reference set.
        TransitApiReferenceResolver.resolveReferences(legs, mobileTransitReferences);
        TransitApiReferenceResolver.resolveReferences(displayedLegs, mobileTransitReferences);
        TransitApiReferenceResolver.resolveReferences(patternItineraries, mobileTransitReferences);
    }



    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(duration);
        // A null date is encoded as -1, which the Parcel constructor decodes back to null.
        dest.writeLong(startTime != null ? startTime.getTime() : -1);
        dest.writeLong(endTime != null ? endTime.getTime() : -1);
        dest.writeLong(bikeTime);
        dest.writeLong(walkTime);
        dest.writeLong(transitTime);
        dest.writeLong(waitingTime);
        dest.writeValue(bikeDistance);
        dest.writeValue(walkDistance);
        dest.writeByte((byte) (walkLimitExceeded ? 1 : 0));
        dest.writeValue(transfers);
        dest.writeTypedList(legs);
        dest.writeTypedList(displayedLegs);
        dest.writeValue(interlineWithPreviousLeg);
        dest.writeTypedList(patternItineraries);
    }

    /**
     * Base item for the itinerary list. The line mode selects how the connecting line is drawn,
     * and the route and bounds come from the source leg or place.
     */
    @ToString
    public static class LegRenderItem {

        public static final int NONE = 0;
        public static final int TRANSIT = 1;
        public static final int PATHWAY = 2;
        public static final int BICYCLE = 3;
        public static final int WALK = 4;
        public static final int TRANSFER = 11;
        public static final int BUBI = 12;
        public static final int WALK_BIKE = 13;

        @IntDef({NONE, TRANSIT, PATHWAY, BICYCLE, WALK, TRANSFER, BUBI, WALK_BIKE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface LineType{}

        @LineType @Getter @Setter public int imageLineMode;
        @Getter @Setter public TransitRoute imageLineRoute;
        @Getter @Setter public LatLngBounds bounds;

        public LegRenderItem(@LineType int imageLineMode, TransitRoute imageLineRoute, LatLngBounds bounds) {
            this.imageLineMode = imageLineMode;
            this.imageLineRoute = imageLineRoute;
            this.bounds = bounds;
        }

        /**
         * Render type code used to tell item subclasses apart; each subclass returns its own TYPE_
         * constant. The TYPE_ values (90–94) do not overlap the line modes.
         */
        public int getLegTypeForRendering() {
            return TYPE_DEFAULT;
        }

        public final static int TYPE_DEFAULT = 90;
        public final static int TYPE_ALERT = 91;
        public final static int TYPE_PLACE = 92;
        public final static int TYPE_LEG = 93;
        public final static int TYPE_INTERMEDIATE = 94;


    }


    /**
     * One drawn leg: a walk, ride, pathway or synthetic transfer, with its timing, trip details,
     * intermediate stops and line geometry.
     */
    @EqualsAndHashCode(callSuper = true)
    @Data
    public static class LegLegRenderItem extends LegRenderItem {

        @Retention(RetentionPolicy.SOURCE)
        public @interface LegType{}

        @LegType @Setter private int type;

        @Setter @Getter private int distance;
        @Setter @Getter private int duration;
        @Setter @Getter private int transferDuration;
        @Setter @Getter private int iconResource;
        @Setter @Getter private int iconContentDescription;
        @Setter @Getter private TransitTrip trip;
        @Setter @Getter private String serviceDate;
        @Setter @Getter private String headsign;
        @Setter @Getter private boolean showIntermediateStops;
        /**
         * Filled through addIntermediateStops, possibly more than once for the same leg.
         */
        @Setter @Getter private List<PlaceLegRenderItem> intermediateStops = new LinkedList<>();

        //route legs are covering this points
        @Getter @Setter private List<LatLng> points;
        @Getter @Setter private boolean interlineWithPreviousLeg;
        @Setter @Getter private String wait;

        public LegLegRenderItem(TransitLeg leg, @LegLegRenderItem.LegType int type, @LineType int imageLineMode, int distance, int duration) {
            super(imageLineMode, leg.getRoute(), leg.getBounds());
            this.type = type;
            this.distance = distance;
            // Durations under one minute are raised to one, so 0 becomes 1.
            this.duration = Math.max(1, duration);
            this.trip = leg.getTrip();
            this.serviceDate = leg.getServiceDate();
            this.headsign = leg.getHeadsign();
            this.iconResource = leg.getIconResource22dp();
            this.iconContentDescription = leg.getIconContentDescription();
            this.interlineWithPreviousLeg = leg.isInterlineWithPreviousLeg();
            this.wait = leg.getWait();
            if (leg.getLegGeometry()!=null) {
                this.points = BKKUtils.parseCoordinates(leg.getLegGeometry().getPoints());
            }
        }

        /**
         * Each stop becomes a place item drawn with this leg's line mode and route. The main name
         * is cleared and the stop name goes into subName, so every place needs a non-null stop.
         */
        public void addIntermediateStops(List<TransitPlace> stops) {
            for (TransitPlace place : stops) {
                PlaceLegRenderItem stopPlace = new PlaceLegRenderItem(place, imageLineMode, imageLineRoute, false);
                stopPlace.setStopRoute(imageLineRoute);
                stopPlace.setIntermediateStop(true);
                stopPlace.setName(null);
                stopPlace.setSubName(place.getStop().getName());
                intermediateStops.add(stopPlace);
            }
        }

        public void extendPointsWithLeg(TransitLeg nextLeg) {
            // Appends the next leg's decoded geometry only when both it and the existing points
            // are present; with null points the merged geometry is dropped.
            if (nextLeg.getLegGeometry()!=null && points!=null) {
                points.addAll(BKKUtils.parseCoordinates(nextLeg.getLegGeometry().getPoints()));
            }
        }

        @Override
        public int getLegTypeForRendering() {
            return TYPE_LEG;
        }
    }




    /**
     * Item for one alert attached to a leg, drawn with that leg's line mode and route and with no
     * bounds.
     */
    @EqualsAndHashCode(callSuper = true)
    @Data
    public static class AlertLegRenderItem extends LegRenderItem {
        private TransitAlert alert;

        public AlertLegRenderItem(@LineType int imageLineMode, TransitRoute imageLineRoute, TransitAlert alert ) {
            super(imageLineMode, imageLineRoute, null);
            this.alert = alert;
        }

        @Override
        public int getLegTypeForRendering() {
            return TYPE_ALERT;
        }


    }


    /**
     * A stop or point along the itinerary, with flags for its role (start, end, entrance, exit,
     * rental, bike handling, intermediate, transfer) and the data needed to display it.
     */
    @EqualsAndHashCode(callSuper = true)
    @Data
    public static class PlaceLegRenderItem extends LegRenderItem {
        private LatLng pos;
        private boolean showDate;
        private boolean entrance;
        private boolean exit;
        private boolean rentalPickUp;
        private boolean rentalDropOff;
        private boolean intermediateStop;
        private boolean walkBike;
        private boolean unWalkBike;
        private boolean transitBikeBoard;
        private boolean from;
        private boolean to;

        @StringRes
        private int nameResource;
        private String name;
        private String subName;
        private Date time;
        private TransitStop stop;
        private TransitRoute stopRoute;
        private boolean inPlaceTransfer;
        private TransitTicketingLocation ticketingLocation;
        private String platformCode;
        private boolean interlineWithPreviousLeg;


        /**
         * Copies the place data with a new time and interline flag. The boolean flags, stopRoute
         * and ticketingLocation are not copied and start at their defaults.
         */
        public PlaceLegRenderItem(PlaceLegRenderItem place, Date time, boolean interlineWithPreviousLeg) {
            super(place.getImageLineMode(), place.getImageLineRoute(), place.getBounds());
            this.stop = place.getStop();
            this.name = place.getName();
            this.subName = place.getSubName();
            this.pos = place.getPos();
            this.time = time;
            this.platformCode = place.getPlatformCode();
            this.interlineWithPreviousLeg = interlineWithPreviousLeg;
        }

        public PlaceLegRenderItem(TransitPlace place, @LineType int imageLineMode, TransitRoute imageLineRoute, boolean interlineWithPreviousLeg) {
            // The bounds are built around this single point, and the time defaults to the arrival
            // time.
            super(imageLineMode, imageLineRoute, LatLngBounds.builder().include(place.getPos()).build());
            this.stop = place.getStop();
            this.name = place.getName();
            this.subName = place.getSubName();
            this.time = place.getArrival();
            this.pos = place.getPos();
            this.ticketingLocation = place.getTicketingLocation();
            this.platformCode = place.getPlatformCode();
            this.interlineWithPreviousLeg = interlineWithPreviousLeg;
        }

        public PlaceLegRenderItem(Date time, @LineType int imageLineMode, TransitPlace place, TransitRoute imageLineRoute, boolean interlineWithPreviousLeg) {
            // Same as the TransitPlace constructor, but the time is replaced by the given one.
            this(place, imageLineMode, imageLineRoute, interlineWithPreviousLeg) ;
            this.time = time;
            this.imageLineMode = imageLineMode;
            this.pos = place.getPos();

        }


        /**
         * Place with no position, route or bounds, used by createFrom and createTo.
         */
        private PlaceLegRenderItem() {
            super(NONE, null, null);
        }

        public static PlaceLegRenderItem createFrom() {
            PlaceLegRenderItem p = new PlaceLegRenderItem();
            p.setFrom(true);
            return p;
        }

        public static PlaceLegRenderItem createTo() {
            PlaceLegRenderItem p = new PlaceLegRenderItem();
            p.setTo(true);
            return p;
        }

        @Override
        public int getLegTypeForRendering() {
            return TYPE_PLACE;
        }

        /**
         * Static reader for the interline flag, used when building the intermediate-stops item.
         */
        public static boolean isInterlineWithPreviousLeg2(PlaceLegRenderItem placeLegRenderItem) {
            return placeLegRenderItem.interlineWithPreviousLeg;
        }

    }


    /**
     * Marks where a transit leg's intermediate stops are drawn. It keeps a reference to the leg
     * item and a flag for whether the following place is interlined.
     */
    @EqualsAndHashCode(callSuper = true)
    @Data
    public static class IntermediateStopsLegRenderItem extends LegRenderItem {


        private LegLegRenderItem leg;
        private boolean nextLegInterlineWithPreviousLeg;

        public IntermediateStopsLegRenderItem(LegLegRenderItem leg, boolean nextLegInterlineWithPreviousLeg) {
            super(leg.getImageLineMode(), leg.getImageLineRoute(), null);
            this.leg = leg ;
            this.nextLegInterlineWithPreviousLeg = nextLegInterlineWithPreviousLeg;
        }

        @Override
        public int getLegTypeForRendering() {
            return TYPE_INTERMEDIATE;
        }



    }



    @Override
    public String toString() {
        // getExtract is called here, so the first toString builds and caches the extract, along
        // with the changes it makes to the shared legs.
        return "TransitItinerary(duration=" + this.getDuration() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", bikeTime=" + this.getBikeTime() + ", walkTime=" + this.getWalkTime() + ", transitTime=" + this.getTransitTime() + ", waitingTime=" + this.getWaitingTime() + ", bikeDistance=" + this.getBikeDistance() + ", walkDistance=" + this.getWalkDistance() + ", notAllTicketsAvailable=" + this.isNotAllTicketsAvailable() + ", walkLimitExceeded=" + this.isWalkLimitExceeded() + ", transfers=" + this.getTransfers() + ", legs=" + this.getLegs() + ", displayedLegs=" + this.getDisplayedLegs() + ", interlineWithPreviousLeg=" + this.isInterlineWithPreviousLeg() + ", patternItineraries=" + this.getPatternItineraries() + ", extract=" + this.getExtract() + ")";
    }
}
