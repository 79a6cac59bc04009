/* Stand-in for AndroidEventBus's @Subscriber (AndroidEventBus is not served here). */
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /**
     * There is no mode() here, unlike AndroidEventBus, where it defaults to the main thread.
     */
    String tag() default EventBus.DEFAULT_TAG;
}
