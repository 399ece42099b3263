/* A coroutine continuation under its shrunk name; the Kotlin one, so both families resume alike. */
package g9;

public interface c_2 extends kotlin.coroutines.Continuation<Object> {
}
