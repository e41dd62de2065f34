package com.tmsdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent WiFi-manager ad SDK's (TMSDK) {@code ManagerCreator}: one manager of
 * each kind, made on first use.
 */
public class ManagerCreator {
    private static final Map<Class<?>, Object> MANAGERS = new HashMap<>();

    public static synchronized <T> T getManager(Class<T> type) {
        Object manager = MANAGERS.get(type);
        if (manager == null) {
            try {
                manager = type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no manager " + type.getName(), e);
            }
            MANAGERS.put(type, manager);
        }
        return type.cast(manager);
    }
}
