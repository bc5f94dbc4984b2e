package com.syvinor.shake.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvinor.shake.internal.data.db.models.DbBranding;
import com.syvinor.shake.internal.data.db.models.DbChatMessage;
import com.syvinor.shake.internal.data.db.models.DbChatParticipant;
import com.syvinor.shake.internal.data.db.models.DbTicket;
import com.syvinor.shake.internal.data.db.models.DbUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The SDK's local store. Each record is kept as JSON in the "shake_sdk_db" preferences; the
 * observed ones are also held in a state flow that emits each change. Tickets, chat messages and
 * participants are kept by id; every change to them bumps {@link #changes()} (see ChatDaoFlows).
 */
public class ChatDao {
    private static final String BRANDING = "branding";
    private static final String TICKETS = "tickets";
    private static final String MESSAGES = "chat_messages";
    private static final String PARTICIPANTS = "chat_participants";
    private static final String USER = "user";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final MutableStateFlow<DbBranding> branding;
    private final MutableStateFlow<Integer> changes = StateFlowKt.MutableStateFlow(0);
    private final Map<String, DbTicket> tickets;
    private final Map<String, DbChatMessage> messages;
    private final Map<String, DbChatParticipant> participants;

    public ChatDao(Context context) {
        preferences = context.getSharedPreferences("shake_sdk_db", Context.MODE_PRIVATE);
        branding = StateFlowKt.MutableStateFlow(read(BRANDING, DbBranding.class));
        tickets = readMap(TICKETS, new TypeToken<LinkedHashMap<String, DbTicket>>() {}.getType());
        messages = readMap(MESSAGES, new TypeToken<LinkedHashMap<String, DbChatMessage>>() {}.getType());
        participants = readMap(PARTICIPANTS, new TypeToken<LinkedHashMap<String, DbChatParticipant>>() {}.getType());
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

    /**
     * A counter that goes up on every change of the tickets, messages or participants.
     */
    public Flow<Integer> changes() {
        return changes;
    }

    // Tickets

    /**
     * Oldest activity first.
     */
    public synchronized List<DbTicket> getTickets() {
        List<DbTicket> list = copy(tickets.values(), DbTicket.class);
        list.sort(Comparator.comparing(t -> t.getLastActivity() == null ? "" : t.getLastActivity()));
        return list;
    }

    /**
     * Null when there is no such ticket.
     */
    public synchronized DbTicket getTicket(String id) {
        DbTicket ticket = tickets.get(id);
        return ticket == null ? null : copy(ticket, DbTicket.class);
    }

    /**
     * Adds the tickets or replaces the stored ones with the same id; a ticket whose read receipt is
     * still to be sent keeps that state.
     */
    public synchronized void insertTickets(List<DbTicket> list) {
        for (DbTicket ticket : list) {
            DbTicket stored = tickets.get(ticket.getId());
            DbTicket copy = copy(ticket, DbTicket.class);
            if (stored != null && stored.getSyncedRead() == 0) copy.setSyncedRead(0);
            tickets.put(ticket.getId(), copy);
        }
        changed(TICKETS, tickets);
    }

    public synchronized void clearTickets() {
        tickets.clear();
        changed(TICKETS, tickets);
    }

    public synchronized void updateTicketLastActivity(String id, String timestamp) {
        DbTicket ticket = tickets.get(id);
        if (ticket == null) return;
        ticket.setLastActivity(timestamp);
        changed(TICKETS, tickets);
    }

    /**
     * Marks every message of the ticket read.
     */
    public synchronized void markTicketRead(String id) {
        for (DbChatMessage message : messages.values()) {
            if (id.equals(message.getTicketId())) message.setRead(1);
        }
        changed(MESSAGES, messages);
    }

    public synchronized void setTicketSynced(String id, boolean synced) {
        DbTicket ticket = tickets.get(id);
        if (ticket == null) return;
        ticket.setSyncedRead(synced ? 1 : 0);
        changed(TICKETS, tickets);
    }

    /**
     * The tickets whose read receipt is still to be sent.
     */
    public synchronized List<DbTicket> getUnsyncedTickets() {
        List<DbTicket> list = new ArrayList<>();
        for (DbTicket ticket : getTickets()) {
            if (ticket.getSyncedRead() == 0) list.add(ticket);
        }
        return list;
    }

    // Chat messages

    /**
     * The ticket's messages, newest first.
     */
    public synchronized List<DbChatMessage> getChatMessages(String ticketId) {
        List<DbChatMessage> list = getChatMessagesOldestFirst(ticketId);
        java.util.Collections.reverse(list);
        return list;
    }

    /**
     * The ticket's messages, oldest first (null ticket id: every message).
     */
    public synchronized List<DbChatMessage> getChatMessagesOldestFirst(String ticketId) {
        List<DbChatMessage> list = new ArrayList<>();
        for (DbChatMessage message : copy(messages.values(), DbChatMessage.class)) {
            if (ticketId == null || ticketId.equals(message.getTicketId())) list.add(message);
        }
        list.sort(Comparator.comparing(m -> m.getTimestamp() == null ? "" : m.getTimestamp()));
        return list;
    }

    /**
     * Null when there is no such message.
     */
    public synchronized DbChatMessage getChatMessage(String id) {
        DbChatMessage message = messages.get(id);
        return message == null ? null : copy(message, DbChatMessage.class);
    }

    public synchronized void insertChatMessages(List<DbChatMessage> list) {
        for (DbChatMessage message : list) messages.put(message.getId(), copy(message, DbChatMessage.class));
        changed(MESSAGES, messages);
    }

    public synchronized void insertChatMessage(DbChatMessage message) {
        messages.put(message.getId(), copy(message, DbChatMessage.class));
        changed(MESSAGES, messages);
    }

    /**
     * Puts [message] in the place of the message stored under [oldId].
     */
    public synchronized void replaceChatMessage(String oldId, DbChatMessage message) {
        messages.remove(oldId);
        messages.put(message.getId(), copy(message, DbChatMessage.class));
        changed(MESSAGES, messages);
    }

    public synchronized void clearChatMessages() {
        messages.clear();
        changed(MESSAGES, messages);
    }

    // Participants

    public synchronized List<DbChatParticipant> getParticipants() {
        return copy(participants.values(), DbChatParticipant.class);
    }

    public synchronized void insertParticipants(List<DbChatParticipant> list) {
        for (DbChatParticipant participant : list) participants.put(participant.getId(), copy(participant, DbChatParticipant.class));
        changed(PARTICIPANTS, participants);
    }

    public synchronized void clearParticipants() {
        participants.clear();
        changed(PARTICIPANTS, participants);
    }

    // User

    /**
     * Null when no user is registered.
     */
    public synchronized DbUser getUser() {
        return read(USER, DbUser.class);
    }

    public synchronized void saveUser(DbUser user) {
        write(USER, user);
    }

    public synchronized void clearUser() {
        preferences.edit().remove(USER).apply();
    }

    private void changed(String key, Map<String, ?> map) {
        write(key, map);
        changes.setValue(changes.getValue() + 1);
    }

    private <T> List<T> copy(Collection<T> values, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (T value : values) list.add(copy(value, type));
        return list;
    }

    private <T> T copy(T value, Class<T> type) {
        return gson.fromJson(gson.toJson(value), type);
    }

    private <V> Map<String, V> readMap(String key, Type type) {
        String json = preferences.getString(key, null);
        Map<String, V> map = json == null ? null : gson.fromJson(json, type);
        return map == null ? new LinkedHashMap<>() : map;
    }

    private <T> T read(String key, Class<T> type) {
        String json = preferences.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void write(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }
}
