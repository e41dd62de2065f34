package com.sigmob.sdk.base.common.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReflectUtil {

    /**
     * Attempts to find the given {@code methodName} and {@code parameterTypes} in the object
     * hierarchy of the given {@code clazz}.
     *
     * @param clazz         the root object to search
     * @param methodName    name of the method to be found
     * @param parameterTypes short hand for any parameters
     * @return Method
     * @throws NoSuchMethodException if none found
     */
    @Nullable
    public static Method findMethod(@Nullable Class<?> clazz,
                                    @NonNull String methodName,
                                    @NonNull Class<?>... parameterTypes)
            throws NoSuchMethodException {
        Checks.checkNotNull(methodName);
        Checks.checkNotNull(parameterTypes);

        // Only the superclass chain is searched, not interfaces; getDeclaredMethod also finds
        // private and protected methods.
        while (clazz != null) {
            try {
                // Parameter types must match exactly, so int.class and Integer.class are
                // different.
                return clazz.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }

        // Also reached at once when clazz is null.
        throw new NoSuchMethodException();
    }

    @Nullable
    public static List<Method> getPublicMethods(@NonNull Class<?> clazz) {
        Checks.checkNotNull(clazz);

        try {
            return Arrays.asList(clazz.getMethods());
        } catch (Throwable e) {
            // Any failure while listing methods, including Errors, yields null rather than an
            // empty list.
            return null;
        }
    }

    /**
     * Maps each field declared directly in clazz, static and private included, to its type name,
     * e.g. "count" to "int"; inherited fields are left out.
     */
    public static Map<String, String> getDeclaredFieldTypes(@NonNull Class clazz) {
        Field[] fields = clazz.getDeclaredFields();
        Map<String, String> outputMap =
                new HashMap<String, String>(fields.length);

        for (Field field : fields) {
            outputMap.put(field.getName(), field.getType().getName());
        }
        return outputMap;
    }
}
