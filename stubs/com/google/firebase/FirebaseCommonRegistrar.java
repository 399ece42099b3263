/*
 * Stands in for Firebase's FirebaseCommonRegistrar: the library-info components it registers,
 * each a name with the InfoSelector kind TaskHandler.createInfo reads for it (getComponents gives
 * them as components providing LibraryInfo), and a, which makes a value safe to report (spaces and
 * slashes become underscores).
 */
package com.google.firebase;

import java.util.LinkedHashMap;
import java.util.Map;

import core.handlers.ComponentSpec;
import core.handlers.TaskHandler;
import extract.InfoSelector;
import info.LibraryInfo;

public class FirebaseCommonRegistrar {
    public static final Map<String, Integer> LIBRARIES = new LinkedHashMap<>();

    static {
        LIBRARIES.put("android-target-sdk", 19);
        LIBRARIES.put("android-min-sdk", 20);
        LIBRARIES.put("android-platform", 21);
        LIBRARIES.put("android-installer", 22);
    }

    public static Map<String, ComponentSpec> getComponents() {
        Map<String, ComponentSpec> components = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> library : LIBRARIES.entrySet()) {
            components.put(library.getKey(), new ComponentSpec(java.util.Collections.singletonList(LibraryInfo.class),
                    new TaskHandler(library.getKey(), 0, new InfoSelector(library.getValue()))));
        }
        return components;
    }

    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
