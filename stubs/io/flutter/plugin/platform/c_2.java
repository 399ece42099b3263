/* Stands in for RecyclerView's Recycler under its shrunk name: v is its attached scrap. */
package io.flutter.plugin.platform;

import java.util.ArrayList;

public final class c_2 {
    public final ArrayList v = new ArrayList();
}
