/*
 * Keeps the map entities plus two id-to-date maps, active and archived, and persists all three as
 * JSON under the keys a, b and c. Dates are recorded per entity id and moved from active to
 * archived by archiveTimestamp. The whole object round-trips through saveToFile and loadFromFile,
 * both of which use the pdfmap GsonFactory.
 */
package io.minovo.mobile.pdfmap.db;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import io.minovo.mobile.pdfmap.api.GsonFactory;
import io.minovo.mobile.pdfmap.api.entities.MapEntity;
import io.minovo.mobile.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PdfMapRepository {

    /**
     * Gson invokes this no-arg constructor when loading, so keys missing from the stored JSON
     * leave these empty collections in place.
     */
    public PdfMapRepository() {
        this.entities = new ArrayList<>();
        this.archivedTimestamps = new HashMap<>();
        this.activeTimestamps = new HashMap<>();
    }

    // Serialized keys match the stored JSON format
    @SerializedName("a")
    public ArrayList<MapEntity> entities;
    @SerializedName("b")
    public Map<String, Date> archivedTimestamps;
    @SerializedName("c")
    public Map<String, Date> activeTimestamps;

    public void setEntities(ArrayList<MapEntity> entities) {
        this.entities = entities;
    }

    public void recordActiveTimestamp(MapEntity entity) {
        activeTimestamps.put(entity.id, entity.modified);
    }

    public void recordArchivedTimestamp(MapEntity entity) {
        archivedTimestamps.put(entity.id, entity.modified);
    }

    public Map<String, Date> getActiveTimestamps() {
        return activeTimestamps;
    }

    /**
     * A linear scan that returns the first entity whose id matches, or null when nothing matches;
     * id must be non-null because equals is called on it.
     */
    public MapEntity findEntity(String id) {
        for(MapEntity entity : entities) {
            if(id.equals(entity.id))
                return entity;
        }
        return null;
    }

    public Map<String, Date> getArchivedTimestamps() {
        return archivedTimestamps;
    }

    /**
     * Moves the date and overwrites any archived date for that id. Checking containsKey lets an
     * entry with a null date still move, and ids that are not active are ignored.
     */
    public void archiveTimestamp(String id) {
        if(activeTimestamps.containsKey(id)) {
            archivedTimestamps.put(id, activeTimestamps.get(id));
            activeTimestamps.remove(id);
        }
    }

    public void saveToFile(File file) throws IOException {
        IOUtils.writeString(GsonFactory.createGson().toJson(this), file);
    }

    public static PdfMapRepository loadFromFile(File file) throws FileNotFoundException {
        String json = IOUtils.readToString(new FileInputStream(file));

        Gson gson = GsonFactory.createGson();
        return gson.fromJson(json, PdfMapRepository.class);
    }

    public static PdfMapRepository loadFromFileWithPlainGson(File file) throws FileNotFoundException {
        String json = IOUtils.readToString(new FileInputStream(file));
        Gson gson = new Gson();

        return gson.fromJson(json, PdfMapRepository.class);
    }
}
