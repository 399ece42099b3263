/* Kotlin's collection helpers under another name (z0 = toList): see o5.t1. */
package f9;

public class h_2 extends o5.t1 {
}
