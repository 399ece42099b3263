/* Flutter engine stand-in: the reply to a binary message (BinaryMessenger.BinaryReply). */
package q8;

public interface c_2 {
    void q(Object reply);
}
