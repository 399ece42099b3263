/* Work done on the event database inside a transaction; db is the SQLiteDatabase. */
package storage;

public interface DatabaseFunction {
    Object apply(Object db);
}
