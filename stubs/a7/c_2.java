/* Flutter engine stand-in: a basic message channel (BasicMessageChannel); F (send under another name) sends a message to Dart. */
package a7;

public class c_2 {
    public final q8.f_2 messenger;
    public final String name;
    public final q8.l_2 codec;

    // taskQueue and the default-argument mask are taken as the shrunk constructor has them.
    public c_2(q8.f_2 messenger, String name, q8.l_2 codec, Object taskQueue, int mask) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void F(Object message, q8.c_2 reply) {
        messenger.send(name, codec.a(message), reply == null ? null : value -> reply.q(codec.a(value)));
    }

    public void send(Object message, q8.c_2 reply) {
        F(message, reply);
    }

    public void setMessageHandler(q8.b_2 handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> handler.g(codec.a(message), reply));
    }
}
