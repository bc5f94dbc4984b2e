package com.syvinor.shake.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.syvinor.shake.internal.data.db.models.DbBranding;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The SDK's local store. Each record is kept as JSON in the "shake_sdk_db" preferences; the
 * observed ones are also held in a state flow that emits each change.
 */
public class ChatDao {
    private static final String BRANDING = "branding";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final MutableStateFlow<DbBranding> branding;

    public ChatDao(Context context) {
        preferences = context.getSharedPreferences("shake_sdk_db", Context.MODE_PRIVATE);
        branding = StateFlowKt.MutableStateFlow(read(BRANDING, DbBranding.class));
    }

    /**
     * Emits the stored branding (null when none) and every later one.
     */
    public Flow<DbBranding> observeBranding() {
        return branding;
    }

    public DbBranding getBranding() {
        return branding.getValue();
    }

    public void insertBranding(DbBranding dbBranding) {
        write(BRANDING, dbBranding);
        branding.setValue(dbBranding);
    }

    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }
}
