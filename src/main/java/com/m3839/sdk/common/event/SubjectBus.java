/*
 * Keeps one Observable per key in a map guarded by the bus lock. observe creates the subject on
 * first use, post delivers a value to that key's observers, and release removes the key and drops
 * its observers.
 */
package com.m3839.sdk.common.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 按 key 区分的事件总线，每个 key 一个 Observable
 */
public class SubjectBus {

    private static final SubjectBus INSTANCE = new SubjectBus();

    private final Map<String, Subject> subjects = new HashMap<>();

    public static SubjectBus get() {
        return INSTANCE;
    }

    public synchronized void observe(String key, Observer observer) {
        Subject subject = subjects.get(key);
        if (subject == null) {
            subject = new Subject();
            subjects.put(key, subject);
        }
        subject.addObserver(observer);
    }

    public void post(String key, Object value) {
        Subject subject;
        // Only the lookup is locked; observers run on the posting thread outside the bus lock, so
        // they can call observe or post without blocking on it.
        synchronized (this) {
            subject = subjects.get(key);
        }
        // Posting to a key that no one has observed does nothing.
        if (subject != null) {
            subject.publish(value);
        }
    }

    public synchronized void release(String key) {
        Subject subject = subjects.remove(key);
        if (subject != null) {
            subject.deleteObservers();
        }
    }

    private static class Subject extends Observable {
        void publish(Object value) {
            setChanged();
            notifyObservers(value);
        }
    }
}
