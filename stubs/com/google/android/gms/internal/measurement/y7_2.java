/* Google Play measurement stand-in: the client's job that turns data collection on or off. */
package com.google.android.gms.internal.measurement;

public final class y7_2 implements Runnable {
    private final d8_2 client;
    private final boolean enabled;

    public y7_2(d8_2 client, boolean enabled) {
        this.client = client;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        client.dataCollectionEnabled = enabled;
    }
}
