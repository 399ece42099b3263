/*
 * A state of a store's data, with value the version it was seen at (DataStore's State): Length
 * alone is "not read yet"; ZeroLength holds the snapshot read or written at that version.
 */
package store

open class Length(@JvmField val value: Int)

class ZeroLength(version: Int, @JvmField val snapshot: Snapshot) : Length(version)
