/* Stand-in for AndroidEventBus's EventBus (AndroidEventBus is not served here): delivers post(event, tag)
 * to the registered objects' @Subscriber(tag = ...) methods whose one parameter accepts the event, on the main looper. */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus INSTANCE = new EventBus();
    private final List<Object> mSubscribers = new ArrayList<>();

    public static EventBus getDefault() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        if (!mSubscribers.contains(subscriber)) {
            mSubscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        mSubscribers.remove(subscriber);
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, final String tag) {
        List<Object> subscribers;
        synchronized (this) {
            subscribers = new ArrayList<>(mSubscribers);
        }
        for (final Object subscriber : subscribers) {
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (final Method method : c.getDeclaredMethods()) {
                    Subscriber s = method.getAnnotation(Subscriber.class);
                    Class<?>[] types = method.getParameterTypes();
                    if (s == null || !s.tag().equals(tag) || types.length != 1 || !accepts(types[0], event)) {
                        continue;
                    }
                    method.setAccessible(true);
                    Runnable call = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(subscriber, event);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    };
                    // All calls run on the main thread here, because this stub's @Subscriber has
                    // no mode, while AndroidEventBus's POST and ASYNC modes run a subscriber on
                    // the posting thread or a background thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        call.run();
                    } else {
                        new Handler(Looper.getMainLooper()).post(call);
                    }
                }
            }
        }
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (event == null || type.isInstance(event)) {
            return true;
        }
        return type.isPrimitive() && (type == boolean.class && event instanceof Boolean
                || type == int.class && event instanceof Integer || type == long.class && event instanceof Long
                || type == double.class && event instanceof Double);
    }
}
