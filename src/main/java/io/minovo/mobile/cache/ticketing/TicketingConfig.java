package io.minovo.mobile.cache.ticketing;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "TicketingConfig")
public class TicketingConfig {

    /**
     * The server's modification time of the last saved response, sent back as ifModifiedSince.
     */
    @PrimaryKey
    @NonNull
    public Date lastSyncTime;

}
