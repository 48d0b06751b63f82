// Stand-in for Fabric API's EventFactory: makes an Event whose invoker walks the live listener list.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    public static <T> Event<T> create(Function<List<T>, T> invokerFactory) { return new Event<>(invokerFactory); }
}
