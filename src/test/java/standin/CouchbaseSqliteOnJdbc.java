// Part of the app's host under Robolectric: couchbase-lite 1.4.1 reaches SQLite through its own JNI library
// (cbljavasqlitecustom), which ships only Android builds, and desktop builds for x86. These shadows stand in for that
// library's native methods and hand the work to sqlite-jdbc, whose SQLite runs on the JVM on Arm and x86 alike:
// connections, prepared statements, bindings, stepping, and the JSON and REVID collations that Couchbase's schema uses.
package standin;

import com.couchbase.lite.internal.database.sqlite.exception.SQLiteConstraintException;
import com.couchbase.lite.internal.database.sqlite.exception.SQLiteDatabaseLockedException;
import com.couchbase.lite.internal.database.sqlite.exception.SQLiteDoneException;
import com.couchbase.lite.internal.database.sqlite.exception.SQLiteException;
import com.couchbase.lite.storage.SQLiteJsonCollator;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.sqlite.Collation;
import org.sqlite.SQLiteConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class CouchbaseSqliteOnJdbc {

    /**
     * Bit flags tested against openFlags in nativeOpen; a connection opens read-only only when the
     * first is set and the second is clear.
     */
    static final int OPEN_READONLY = 0x00000001;
    static final int CREATE_IF_NECESSARY = 0x10000000;

    /**
     * One counter issues both connection and statement handles, starting at 1, so no handle is 0
     * and no number is issued twice, even across the two maps.
     */
    static final AtomicLong handles = new AtomicLong();
    /**
     * Handle-to-object registries shared by all shadows; ConcurrentHashMap lets connections on
     * different threads register and look up handles without extra locking.
     */
    static final Map<Long, Connection> connections = new ConcurrentHashMap<>();
    static final Map<Long, Stmt> statements = new ConcurrentHashMap<>();

    /**
     * Couchbase's state for one prepared statement: the JDBC statement, the connection it came
     * from (needed for last_insert_rowid), and the result set of its current run.
     */
    static class Stmt {
        final Connection connection;
        final PreparedStatement statement;
        ResultSet rows;
        /**
         * Set once a run has no rows left, so nativeMoveToNext stops instead of running the
         * statement again; cleared only by closeRows.
         */
        boolean afterLast;

        Stmt(Connection connection, PreparedStatement statement) {
            this.connection = connection;
            this.statement = statement;
        }

        /** Runs the statement once; true when it gives rows. */
        boolean run() throws SQLException {
            // Any result set left from an earlier run is closed first, so each run starts from the
            // first row and no cursor leaks.
            closeRows();
            if (statement.execute()) {
                rows = statement.getResultSet();
                return true;
            }
            return false;
        }

        void closeRows() throws SQLException {
            if (rows != null) {
                rows.close();
                rows = null;
            }
            afterLast = false;
        }
    }

    /**
     * Resolves a handle to its statement; an unknown or already finalized handle fails with
     * SQLiteException rather than a null.
     */
    static Stmt stmt(long ptr) {
        Stmt s = statements.get(ptr);
        if (s == null) {
            throw new SQLiteException("no statement " + ptr);
        }
        return s;
    }

    /** The error classes that Couchbase's SQLiteConnection expects from its native layer, by SQLite's result code. */
    static SQLiteException error(SQLException e) {
        // The mask keeps the low byte, which holds SQLite's primary result code in an extended
        // code, so an extended constraint code still maps to case 19.
        switch (e.getErrorCode() & 0xff) {
            case 5:
            case 6:
                return new SQLiteDatabaseLockedException(e.getMessage());
            case 19:
                return new SQLiteConstraintException(e.getMessage());
            default:
                return new SQLiteException(e.getMessage(), e);
        }
    }

    /**
     * Returns the result set positioned on its first row, which nativeExecuteForLong and
     * nativeExecuteForString read at column 1; a statement with no result set, or an empty one,
     * raises SQLiteDoneException after closing its rows.
     */
    static ResultSet oneRow(long statementPtr) throws SQLException {
        Stmt s = stmt(statementPtr);
        if (!s.run() || !s.rows.next()) {
            s.closeRows();
            throw new SQLiteDoneException("no row");
        }
        return s.rows;
    }

    /**
     * Runs a data-changing statement and returns JDBC's update count, which is -1 when the
     * statement produced a result set instead.
     */
    static int changes(Stmt s) throws SQLException {
        s.closeRows();
        s.statement.execute();
        return s.statement.getUpdateCount();
    }

    @Implements(className = "com.couchbase.lite.internal.database.sqlite.SQLiteConnection", isInAndroidSdk = false)
    public static class SqliteConnection {

        @Implementation
        protected static long nativeOpen(String path, int openFlags, String label, boolean enableTrace, boolean enableProfile) {
            SQLiteConfig config = new SQLiteConfig();
            // For example, flags 0x00000001 open read-only, while 0x10000001 open read-write
            // because creation is also asked for.
            config.setReadOnly((openFlags & OPEN_READONLY) != 0 && (openFlags & CREATE_IF_NECESSARY) == 0);
            try {
                Connection connection = DriverManager.getConnection("jdbc:sqlite:" + path, config.toProperties());
                long handle = handles.incrementAndGet();
                connections.put(handle, connection);
                return handle;
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static void nativeClose(long connectionPtr) {
            // Removed before closing, so the handle is gone even if close fails; an unknown handle
            // is ignored.
            Connection connection = connections.remove(connectionPtr);
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static long nativePrepareStatement(long connectionPtr, String sql) {
            Connection connection = connections.get(connectionPtr);
            try {
                long handle = handles.incrementAndGet();
                // The Stmt keeps its connection so nativeExecuteForLastInsertedRowId can query
                // that same connection later.
                statements.put(handle, new Stmt(connection, connection.prepareStatement(sql)));
                return handle;
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static void nativeFinalizeStatement(long connectionPtr, long statementPtr) {
            // Closing the JDBC statement also closes any result set it still has open; an unknown
            // handle is ignored.
            Stmt s = statements.remove(statementPtr);
            try {
                if (s != null) {
                    s.statement.close();
                }
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static int nativeGetParameterCount(long connectionPtr, long statementPtr) {
            try {
                return stmt(statementPtr).statement.getParameterMetaData().getParameterCount();
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static boolean nativeIsReadOnly(long connectionPtr, long statementPtr) {
            // A statement counts as read-only when it has result columns, so a SELECT is
            // read-only, while an INSERT or UPDATE, reporting zero columns, is not.
            return nativeGetColumnCount(connectionPtr, statementPtr) > 0;
        }

        /** sqlite-jdbc has no result columns to describe for a statement that changes data: none. */
        @Implementation
        protected static int nativeGetColumnCount(long connectionPtr, long statementPtr) {
            try {
                // Only a JDBC failure becomes 0; an unknown handle still throws from stmt, because
                // that SQLiteException is not an SQLException.
                return stmt(statementPtr).statement.getMetaData().getColumnCount();
            } catch (SQLException e) {
                return 0;
            }
        }

        @Implementation
        protected static String nativeGetColumnName(long connectionPtr, long statementPtr, int index) {
            try {
                // Couchbase numbers columns from 0 and JDBC from 1, so column 0 is asked for as 1.
                return stmt(statementPtr).statement.getMetaData().getColumnName(index + 1);
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static void nativeBindNull(long connectionPtr, long statementPtr, int index) {
            bind(statementPtr, index, null);
        }

        @Implementation
        protected static void nativeBindLong(long connectionPtr, long statementPtr, int index, long value) {
            bind(statementPtr, index, value);
        }

        @Implementation
        protected static void nativeBindDouble(long connectionPtr, long statementPtr, int index, double value) {
            bind(statementPtr, index, value);
        }

        @Implementation
        protected static void nativeBindString(long connectionPtr, long statementPtr, int index, String value) {
            bind(statementPtr, index, value);
        }

        @Implementation
        protected static void nativeBindBlob(long connectionPtr, long statementPtr, int index, byte[] value) {
            bind(statementPtr, index, value);
        }

        /**
         * Shared by the five typed binders; the index goes through unchanged, because SQLite
         * parameter indexes and JDBC's both start at 1, and the boxed value's Java type decides
         * how sqlite-jdbc binds it.
         */
        static void bind(long statementPtr, int index, Object value) {
            try {
                stmt(statementPtr).statement.setObject(index, value);
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static void nativeResetStatementAndClearBindings(long connectionPtr, long statementPtr) {
            Stmt s = stmt(statementPtr);
            try {
                // Closing the rows also clears afterLast, so the next nativeMoveToNext runs the
                // statement again from its first row.
                s.closeRows();
                s.statement.clearParameters();
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static void nativeExecute(long connectionPtr, long statementPtr) {
            try {
                // Any rows the run gives stay open in the Stmt until the next run, reset or
                // finalize.
                stmt(statementPtr).run();
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static long nativeExecuteForLong(long connectionPtr, long statementPtr) {
            try {
                return oneRow(statementPtr).getLong(1);
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static String nativeExecuteForString(long connectionPtr, long statementPtr) {
            try {
                return oneRow(statementPtr).getString(1);
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static int nativeExecuteForChangedRowCount(long connectionPtr, long statementPtr) {
            try {
                return changes(stmt(statementPtr));
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static long nativeExecuteForLastInsertedRowId(long connectionPtr, long statementPtr) {
            Stmt s = stmt(statementPtr);
            try {
                // No changed row gives -1: an UPDATE matching nothing returns 0 changes, so the
                // lookup is skipped.
                if (changes(s) <= 0) {
                    return -1;
                }
                // SQLite tracks the last inserted rowid per connection, so this query must go
                // through the statement's own connection to see the insert just made.
                try (Statement q = s.connection.createStatement(); ResultSet r = q.executeQuery("SELECT last_insert_rowid()")) {
                    return r.next() ? r.getLong(1) : -1;
                }
            } catch (SQLException e) {
                throw error(e);
            }
        }
    }

    @Implements(className = "com.couchbase.lite.internal.database.sqlite.SQLiteQueryCursor", isInAndroidSdk = false)
    public static class QueryCursor {

        @Implementation
        protected static boolean nativeMoveToNext(long statementPtr) {
            Stmt s = stmt(statementPtr);
            try {
                // The first call runs the statement; a run without a result set marks the cursor
                // done at once, and a done cursor is never run again.
                if (s.rows == null && !s.afterLast && !s.run()) {
                    s.afterLast = true;
                }
                // Advances to the next row, or on the first call to row one; an exhausted result
                // set just keeps returning false, so afterLast stays true.
                if (s.rows != null && !s.rows.next()) {
                    s.afterLast = true;
                }
                return !s.afterLast;
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static String nativeGetString(long statementPtr, int column) {
            try {
                // Column getters read the current row, valid only after nativeMoveToNext returned
                // true; column indexes shift from Couchbase's 0-based to JDBC's 1-based.
                return stmt(statementPtr).rows.getString(column + 1);
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static int nativeGetInt(long statementPtr, int column) {
            // The cast keeps the low 32 bits: a stored 4294967297 comes back as 1.
            return (int) nativeGetLong(statementPtr, column);
        }

        @Implementation
        protected static long nativeGetLong(long statementPtr, int column) {
            try {
                return stmt(statementPtr).rows.getLong(column + 1);
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static double nativeGetDouble(long statementPtr, int column) {
            try {
                return stmt(statementPtr).rows.getDouble(column + 1);
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static byte[] nativeGetBlob(long statementPtr, int column) {
            try {
                return stmt(statementPtr).rows.getBytes(column + 1);
            } catch (SQLException e) {
                throw error(e);
            }
        }

        @Implementation
        protected static boolean nativeIsNull(long statementPtr, int column) {
            try {
                // A column is null when reading it as an object gives null, whatever its declared
                // type.
                return stmt(statementPtr).rows.getObject(column + 1) == null;
            } catch (SQLException e) {
                throw error(e);
            }
        }
    }

    /** CouchDB's order of JSON values: null, false, true, numbers, strings, arrays, objects. */
    static class JsonOrder extends Collation {
        /**
         * One mapper shared by all instances; readValue with Object.class yields null, Boolean,
         * Number, String, List or Map, the cases rank sorts.
         */
        static final ObjectMapper mapper = new ObjectMapper();
        /**
         * Selects how strings compare, both as values and as object keys: through
         * SQLiteJsonCollator's Unicode comparison or by plain UTF-16 code-unit order.
         */
        final boolean unicode;

        JsonOrder(boolean unicode) {
            this.unicode = unicode;
        }

        @Override
        protected int xCompare(String a, String b) {
            try {
                return compare(mapper.readValue(a, Object.class), mapper.readValue(b, Object.class));
            } catch (Exception e) {
                // If either text fails to parse as JSON, the two raw texts are compared as plain
                // strings instead.
                return a.compareTo(b);
            }
        }

        static int rank(Object v) {
            if (v == null) return 0;
            if (Boolean.FALSE.equals(v)) return 1;
            if (Boolean.TRUE.equals(v)) return 2;
            if (v instanceof Number) return 3;
            if (v instanceof String) return 4;
            if (v instanceof List) return 5;
            // Anything not matched above, in practice a Map from a JSON object, ranks last; for
            // example any string (4) sorts before any array (5).
            return 6;
        }

        int compare(Object a, Object b) {
            int ra = rank(a), rb = rank(b);
            // Values of different kinds compare by rank alone; values of the same kind compare by
            // content below.
            if (ra != rb) return Integer.compare(ra, rb);
            switch (ra) {
                case 3:
                    // Numbers compare as doubles, so 1 and 1.0 are equal.
                    return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
                case 4:
                    return strings((String) a, (String) b);
                case 5:
                    return sequences(((List<?>) a).iterator(), ((List<?>) b).iterator(), false);
                case 6:
                    return sequences(((Map<?, ?>) a).entrySet().iterator(), ((Map<?, ?>) b).entrySet().iterator(), true);
                default:
                    // null, false and true are each a single value, so two of the same rank are
                    // equal.
                    return 0;
            }
        }

        int strings(String a, String b) {
            return unicode ? SQLiteJsonCollator.compareStringsUnicode(a, b) : a.compareTo(b);
        }

        int sequences(Iterator<?> a, Iterator<?> b, boolean entries) {
            while (a.hasNext() && b.hasNext()) {
                Object x = a.next(), y = b.next();
                int c;
                if (entries) {
                    Map.Entry<?, ?> ex = (Map.Entry<?, ?>) x, ey = (Map.Entry<?, ?>) y;
                    // Object members compare by key first, then by value, taking entries in the
                    // map's iteration order.
                    c = strings((String) ex.getKey(), (String) ey.getKey());
                    if (c == 0) c = compare(ex.getValue(), ey.getValue());
                } else {
                    c = compare(x, y);
                }
                if (c != 0) return c;
            }
            // When one side runs out with all pairs equal, the shorter sorts first: [1,2] against
            // [1,2,3] leaves only b with items, giving -1.
            return Boolean.compare(a.hasNext(), b.hasNext());
        }
    }

    @Implements(className = "com.couchbase.lite.storage.SQLiteJsonCollator", isInAndroidSdk = false)
    public static class JsonCollator {

        @Implementation
        protected static void nativeRegister(long connectionPtr, String locale, String icuDataPath) {
            try {
                Connection connection = connections.get(connectionPtr);
                // Three collation names are registered on the connection; only JSON compares
                // strings with Unicode rules, while JSON_RAW and JSON_ASCII use code-unit order.
                Collation.create(connection, "JSON", new JsonOrder(true));
                Collation.create(connection, "JSON_RAW", new JsonOrder(false));
                Collation.create(connection, "JSON_ASCII", new JsonOrder(false));
            } catch (SQLException e) {
                throw error(e);
            }
        }
    }

    /** Revision ids "generation-digest": by generation as a number, then by digest. */
    @Implements(className = "com.couchbase.lite.storage.SQLiteRevCollator", isInAndroidSdk = false)
    public static class RevCollator {

        @Implementation
        protected static void nativeRegister(long connectionPtr) {
            try {
                Collation.create(connections.get(connectionPtr), "REVID", new Collation() {
                    @Override
                    protected int xCompare(String a, String b) {
                        // Each revision id splits at its first '-' into a numeric generation and a
                        // digest.
                        int da = a.indexOf('-'), db = b.indexOf('-');
                        try {
                            // Numeric generations put "9-fff" before "10-abc", though plain text
                            // order would put "10" first; equal generations fall back to comparing
                            // digests as text.
                            int c = Long.compare(Long.parseLong(a.substring(0, da)), Long.parseLong(b.substring(0, db)));
                            return c != 0 ? c : a.substring(da + 1).compareTo(b.substring(db + 1));
                        } catch (RuntimeException e) {
                            return a.compareTo(b);
                        }
                    }
                });
            } catch (SQLException e) {
                throw error(e);
            }
        }
    }
}
