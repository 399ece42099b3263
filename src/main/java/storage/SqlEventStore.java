/*
 * The transport's event store on SQLite (SQLiteEventStore): transport contexts, events, their
 * metadata, and counts of dropped events per log source and reason. A batch is loaded by
 * TaskHandler.apply and events are deleted and drops recorded by TaskHandler.run, each inside a
 * transaction of this store.
 */
package storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.handlers.TaskHandler;
import events.EventPriority;
import metrics.DropReason;
import runtime.Event;
import store.EventStore;
import sync.SyncBlock;
import transport.EventContext;

/**
 * Keeps transport events in SQLite. Each event row points to a transport_contexts row, matched or
 * inserted by backend name, priority ordinal and Base64 extras, and its metadata goes in
 * event_metadata rows keyed by event id. persist and inTransaction each open a transaction, and
 * runCriticalSection runs a SyncBlock inside one, so its work commits or rolls back as a whole.
 * Drop counts are kept apart in log_event_dropped, one row for each log source and reason.
 */
public final class SqlEventStore extends SQLiteOpenHelper implements EventStore {
    public static final class Config {
        public final int loadBatchSize;

        /**
         * loadBatchSize is the size of a batch that the loading code reads from this config.
         */
        public Config(int loadBatchSize) {
            this.loadBatchSize = loadBatchSize;
        }
    }

    public final Config config;

    public SqlEventStore(Context context, String name, Config config) {
        // Schema version 1 with no cursor factory; onCreate builds all four tables when the
        // database file is new.
        super(context, name, null, 1);
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE constraint limits contexts to one row for each backend, priority and extras
        // combination.
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT, UNIQUE(backend_name, priority, extras))");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, payload BLOB NOT NULL)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
        // The primary key gives one count row for each log source and reason pair;
        // recordDroppedEvent adds to that row.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    // The ids as a SQL list, e.g. (3,7).
    public static String toIdList(Iterable<Long> ids) {
        // The length check puts a comma before every id except the first; with no ids the result
        // is "()".
        StringBuilder list = new StringBuilder("(");
        for (Long id : ids) {
            if (list.length() > 1) {
                list.append(',');
            }
            list.append(id.longValue());
        }
        return list.append(')').toString();
    }

    @Override
    public Object runCriticalSection(SyncBlock block) {
        // The block ignores db; it runs inside the transaction, so any exception it throws rolls
        // back everything it wrote through this store.
        return inTransaction(db -> block.run());
    }

    public Object inTransaction(DatabaseFunction function) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        try {
            // If function throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the transaction back before the exception goes on.
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    // One batch for the context, topped up from the other priorities, with each event's metadata.
    public List<StoredEvent> loadBatch(EventContext context) {
        // TaskHandler kind 0 runs as the DatabaseFunction, so the whole load reads inside one
        // transaction.
        return (List<StoredEvent>) inTransaction(new TaskHandler(this, 0, context));
    }

    @Override
    public StoredEvent persist(EventContext context, Event event) {
        SQLiteDatabase db = openDatabase();
        db.beginTransaction();
        try {
            Long contextId = findContext(db, context);
            // An unknown context is inserted first, and the new row id is the one the event points
            // to.
            if (contextId == null) {
                ContentValues row = new ContentValues();
                row.put("backend_name", context.backendName);
                // Priority is stored as the enum's ordinal, so reordering EventPriority would
                // change which stored rows match.
                row.put("priority", context.priority.ordinal());
                row.put("extras", extrasText(context));
                contextId = db.insert("transport_contexts", null, row);
            }
            ContentValues row = new ContentValues();
            row.put("context_id", contextId);
            row.put("transport_name", event.transportName);
            row.put("timestamp_ms", event.eventMillis);
            row.put("payload", event.payload);
            // The new event's row id links each metadata row below to this event.
            long eventId = db.insert("events", null, row);
            for (Map.Entry<String, String> entry : event.metadata.entrySet()) {
                ContentValues metadata = new ContentValues();
                metadata.put("event_id", eventId);
                metadata.put("name", entry.getKey());
                metadata.put("value", entry.getValue());
                db.insert("event_metadata", null, metadata);
            }
            db.setTransactionSuccessful();
            // The event's id comes back with the same context and event, metadata included, as
            // given.
            return new StoredEvent(eventId, context, event);
        } finally {
            db.endTransaction();
        }
    }

    // At most limit events of exactly this context, oldest first, without their metadata.
    public List<StoredEvent> loadEvents(SQLiteDatabase db, EventContext context, int limit) {
        List<StoredEvent> events = new ArrayList<>();
        Long contextId = findContext(db, context);
        // With no matching context row the query is skipped and the list is empty.
        if (contextId == null) {
            return events;
        }
        try (Cursor cursor = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "payload"}, "context_id = ?",
                new String[]{contextId.toString()}, null, null, "_id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                // Columns follow the projection: 1 is the name, 3 the payload, 2 the time;
                // metadata is left as an empty map.
                Event event = new Event(cursor.getString(1), cursor.getBlob(3), cursor.getLong(2), new HashMap<>());
                events.add(new StoredEvent(cursor.getLong(0), context, event));
            }
        }
        return events;
    }

    // Adds count to the events dropped from logSource for reason.
    public void recordDroppedEvent(long count, DropReason reason, String logSource) {
        SQLiteDatabase db = openDatabase();
        String[] key = {logSource, Integer.toString(reason.ordinal())};
        boolean exists;
        // Existing rows are found by the same source and reason ordinal that form the primary key.
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", key)) {
            exists = cursor.getCount() > 0;
        }
        if (exists) {
            // An existing count grows in place, e.g. 5 stored plus count 3 gives 8.
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                    new Object[]{count, logSource, reason.ordinal()});
        } else {
            ContentValues row = new ContentValues();
            row.put("log_source", logSource);
            row.put("reason", reason.ordinal());
            row.put("events_dropped_count", count);
            db.insert("log_event_dropped", null, row);
        }
    }

    private static Long findContext(SQLiteDatabase db, EventContext context) {
        String extras = extrasText(context);
        String priority = Integer.toString(context.priority.ordinal());
        // A null extras needs IS NULL, because "= ?" never matches NULL in SQL.
        try (Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, "backend_name = ? AND priority = ? AND extras " + (extras == null ? "IS NULL" : "= ?"),
                extras == null ? new String[]{context.backendName, priority} : new String[]{context.backendName, priority, extras}, null, null, null)) {
            // The id of the first matching row, or null when the context is not stored.
            return cursor.moveToFirst() ? cursor.getLong(0) : null;
        }
    }

    private static String extrasText(EventContext context) {
        // NO_WRAP gives Base64 text with no line breaks, the form persist stores and findContext
        // compares with.
        return context.extras == null ? null : Base64.encodeToString(context.extras, Base64.NO_WRAP);
    }
}
