/* The data a store read, with the hash it had then (DataStore's Data state), to tell a change made in place. */
package store

class Snapshot(@JvmField val value: Any?, @JvmField val hash: Int)
