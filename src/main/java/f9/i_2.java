/* Kotlin's collection helpers under another name (o0 = listOf): see o5.t1. */
package f9;

public class i_2 extends o5.t1 {
}
