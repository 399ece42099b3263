/*
 * Flutter engine stand-in: a message codec. Messages stay in this process, so values are handed
 * through as they are instead of being encoded to bytes.
 */
package q8;

public class l_2 {
    public Object a(Object value) {
        return value;
    }
}
