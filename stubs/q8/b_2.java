/* Flutter engine stand-in: a handler of messages on one channel name (BinaryMessageHandler). */
package q8;

public interface b_2 {
    void g(Object message, c_2 reply);
}
