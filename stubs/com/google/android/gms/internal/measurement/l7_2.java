/* Google Play measurement stand-in: the client's job that logs one event with its parameters. */
package com.google.android.gms.internal.measurement;

public final class l7_2 implements Runnable {
    private final d8_2 client;
    private final String name;
    private final String parameters;

    public l7_2(d8_2 client, String name, String parameters, int kind) {
        this.client = client;
        this.name = name;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        client.events.add(new String[]{name, parameters});
    }
}
