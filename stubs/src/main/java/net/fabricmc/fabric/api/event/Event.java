// Stand-in for Fabric API's Event: keeps the listeners; its invoker calls them all in order.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1269;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    /** A listener answering false, or an action result other than PASS, ends the call with that answer. */
    public Event(Class<T> type) {
        invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
            for (T listener : List.copyOf(listeners)) {
                Object result = call(method, listener, args);
                if (Boolean.FALSE.equals(result) || result instanceof class_1269 r && r != class_1269.field_5811) return result;
            }
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == class_1269.class ? class_1269.field_5811 : null;
        }));
    }

    private static Object call(Method method, Object listener, Object[] args) throws Throwable {
        try {
            method.setAccessible(true);
            return method.invoke(listener, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
