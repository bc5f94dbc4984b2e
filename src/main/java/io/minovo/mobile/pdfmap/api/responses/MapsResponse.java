/*
 * Plain field holder for a maps reply: entity list, timestamp, error flag and message text.
 */
package io.minovo.mobile.pdfmap.api.responses;

import io.minovo.mobile.pdfmap.api.entities.MapEntity;

import java.util.ArrayList;
import java.util.Date;

public class MapsResponse {

    public ArrayList<MapEntity> items;
    public Date timestamp;
    public boolean error;
    public String msg;

}
