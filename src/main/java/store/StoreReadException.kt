/* The store's file holds data that can't be read (DataStore's CorruptionException). */
package store

import java.io.IOException

class StoreReadException(message: String, cause: Throwable?) : IOException(message, cause)
