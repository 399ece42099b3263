/* The Kotlin collection helpers under another name: see o5.t1. */
package app.collections;

public final class ListUtil extends o5.t1 {
}
