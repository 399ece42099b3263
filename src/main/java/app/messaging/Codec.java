/* The codec of the pigeon channels under another name: see q8.l_2 (values are handed through). */
package app.messaging;

public class Codec extends q8.l_2 {
}
