package com.sigmob.sdk.base.common.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Builder for a reflective call: parameter types and arguments are collected in matching order,
 * then invoke() looks up and calls the method.
 */
public class MethodInvoker {
    @Nullable
    private final Object receiver;
    @NonNull
    private final String methodName;

    @NonNull
    private final List<Class<?>> parameterTypes;
    @NonNull
    private final List<Object> arguments;

    private boolean isStatic;
    private boolean accessible;

    @Nullable
    private Class<?> targetClass;

    /**
     * Creates a new {@code MethodInvoker} for the given {@code receiver} and {@code methodName}.
     *
     * @param receiver   object on which the method will be invoked. This may be {@code null} in case of
     *                   a static method invocation.
     * @param methodName name of the method to be invoked
     */
    public MethodInvoker(@Nullable final Object receiver, @NonNull final String methodName) {
        Checks.checkNotNull(methodName);

        this.receiver = receiver;
        this.methodName = methodName;

        this.parameterTypes = new ArrayList<Class<?>>();
        this.arguments = new ArrayList<Object>();

        // With a null receiver the target class stays null, so invoke() ends in
        // NoSuchMethodException.
        this.targetClass = receiver != null ? receiver.getClass() : null;
    }

    /**
     * Add parameter to target method
     *
     * @param clazz class type of the argument
     * @param arg   argument to be passed
     * @param <T>   generic specific to the argument
     * @return MethodInvoker object with the newly added parameter
     */
    @NonNull
    public <T> MethodInvoker addParameter(@NonNull Class<T> clazz, @Nullable T arg) {
        // The two lists grow together, so the nth type always pairs with the nth argument.
        Checks.checkNotNull(clazz);

        // Declared types are matched exactly, so a primitive parameter needs int.class, not
        // Integer.class.
        this.parameterTypes.add(clazz);
        this.arguments.add(arg);

        return this;
    }

    /**
     * Marks the target method to be made accessible before it is invoked.
     *
     * @return MethodInvoker object with accessibility enabled
     */
    @NonNull
    public MethodInvoker setAccessible() {
        this.accessible = true;
        return this;
    }

    /**
     * Invokes the method represented by this MethodInvoker with the arguments added in
     * {@link #addParameter(Class, Object)}.
     * <p>
     * The method is searched for in the class hierarchy of {@link #targetClass}, the class of the
     * receiver.
     *
     * @return the returned object, or null if the return type is void
     * @throws IllegalAccessException    the method is non-accessible and {@code setAccessible} is not true
     * @throws NoSuchMethodException     the method cannot be found
     * @throws InvocationTargetException the method throws some exception
     */
    @Nullable
    public Object invoke()
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {

        Class[] parameterTypesArr = new Class[parameterTypes.size()];
        parameterTypesArr = parameterTypes.toArray(parameterTypesArr);

        Method method = ReflectUtil.findMethod(
                targetClass, methodName, parameterTypesArr);

        if (accessible) {
            method.setAccessible(true);
        }

        // Arguments are passed in the order of the addParameter calls.
        Object[] arr = arguments.toArray();

        // The reflective call's own exception arrives wrapped in InvocationTargetException.
        return method.invoke(isStatic ? null : receiver, arr);
    }
}
