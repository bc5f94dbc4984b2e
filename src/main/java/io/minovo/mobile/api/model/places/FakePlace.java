/*
 * A placeholder place built from just an id and a name, with an empty subtitle and zero
 * coordinates and score. Its icon is a bus icon name for the trip-from-vehicle id and null
 * otherwise.
 */
package io.minovo.mobile.api.model.places;

public class FakePlace extends AbstractPlace {


    public static String ID_PLAN_TRIP_FROM_VEHICLE = "PLAN_TRIP_FROM_VEHICLE";


    public FakePlace(String id, String name) {
        super.id = id;
        super.mainTitle = name;
        super.subTitle = "";
        super.lon = 0;
        super.lat = 0;
        super.score = 0;

    }

    public String getIcon() {
        if(super.id.equals(ID_PLAN_TRIP_FROM_VEHICLE)){
            return "directions_bus";

        }
        return null;
    }
}
