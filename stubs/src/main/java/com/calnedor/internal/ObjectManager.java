// Stand-in for the outside 3D scene-graph toolkit: one Java wrapper per native address, and reflective calls.
package com.calnedor.internal;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectManager {
    private static final Map<List<Object>, WeakReference<Object>> managedObjects = new HashMap<>();

    public static synchronized Object getManagedObjectFor(Class<?> cls, Object key) {
        if (key == null || key.equals(0L)) {
            return null;
        }
        List<Object> id = List.of(cls, key);
        WeakReference<Object> ref = managedObjects.get(id);
        Object object = ref == null ? null : ref.get();
        if (object == null) {
            try {
                Constructor<?> constructor = cls.getDeclaredConstructor(long.class);
                constructor.setAccessible(true);
                object = constructor.newInstance(key);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
            managedObjects.put(id, new WeakReference<>(object));
        }
        return object;
    }

    public static Helper helperFor(Class<?> cls) {
        return new Helper(cls);
    }

    public record Helper(Class<?> type) {
        public Object invokeMethod(Method method, Object target, Object[] args) {
            method.setAccessible(true);
            try {
                return method.invoke(type.cast(target), args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
