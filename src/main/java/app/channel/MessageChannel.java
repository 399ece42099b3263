/* The basic message channel under another name: see a7.c_2 (send is its F). */
package app.channel;

public class MessageChannel extends a7.c_2 {
    public MessageChannel(q8.f_2 messenger, String name, q8.l_2 codec, Object taskQueue, int mask) {
        super(messenger, name, codec, taskQueue, mask);
    }
}
