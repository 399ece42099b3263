/*
 * Stands in for protobuf-lite's GeneratedMessageLite.Builder, shrunk to n_2: u is the message
 * being built, k() readies it for a write (copy-on-write in the library; here the message is
 * written in place) and i() builds it.
 */
package com.google.protobuf;

public class n_2 {
    public Object u;

    public n_2(Object message) {
        this.u = message;
    }

    public void k() {
    }

    public Object i() {
        return u;
    }
}
