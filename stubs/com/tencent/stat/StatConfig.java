package com.tencent.stat;

/**
 * Stand-in for Tencent MTA's {@code StatConfig}. Its custom properties are set on the MTA console
 * and come from MTA's server; the stand-in has none, so every property is empty ("").
 */
public class StatConfig {
    public static String getCustomProperty(String key) {
        return "";
    }
}
