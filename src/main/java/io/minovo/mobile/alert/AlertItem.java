/*
 * Holds one alert's identifier and timestamp. Lombok generates field-based equality, which
 * AlertManager uses to skip duplicates.
 */
package io.minovo.mobile.alert;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class AlertItem {
    public String alertId;
    public long timestamp;

    public AlertItem(String alertId, long timestamp) {
        this.alertId = alertId;
        this.timestamp = timestamp;
    }
}
