/*
 * Room table holding the last sync time, which is also its primary key.
 */
package io.minovo.mobile.cache.poi;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "PoiConfig")
public class PoiConfig {

    @PrimaryKey
    public Date lastSyncTime;

}
