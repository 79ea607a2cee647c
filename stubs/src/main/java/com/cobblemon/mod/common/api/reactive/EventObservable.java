// Stand-in for Cobblemon's EventObservable: subscribers by priority, each called with an emitted event.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private record Subscriber<T>(Priority priority, Function1<T, Unit> handler) {}

    private final List<Subscriber<T>> subscribers = new ArrayList<>();

    /**
     * Returns no subscription to unsubscribe with, unlike Cobblemon, which returns an
     * ObservableSubscription.
     */
    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        subscribers.add(new Subscriber<>(priority, handler));
        subscribers.sort(Comparator.comparing(Subscriber::priority));
    }

    public void emit(T event) {
        for (Subscriber<T> s : new ArrayList<>(subscribers)) s.handler().invoke(event);
    }
}
