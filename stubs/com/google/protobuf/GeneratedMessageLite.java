/*
 * Stands in for protobuf-lite's GeneratedMessageLite.Builder: instance is the message being
 * built, copyOnWrite() readies it for a write (copy-on-write in the library; here the message is
 * written in place) and build() builds it.
 */
package com.google.protobuf;

public final class GeneratedMessageLite {
    private GeneratedMessageLite() {
    }

    public static class Builder {
        public Object instance;

        public Builder(Object message) {
            this.instance = message;
        }

        public void copyOnWrite() {
        }

        public Object build() {
            return instance;
        }
    }
}
