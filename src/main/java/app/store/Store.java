/*
 * Declares keyed record lookup, insertion and clearing; expiry and insertion both take a
 * caller-supplied time.
 */
package app.store;

import java.util.Map;

import records.Record;

/**
 * Armazena registros.
 */
public interface Store {

    Value find(Key2 key);

    void expire(long now);

    void put(Key2 key, Record rec, Map meta, long now);

    boolean contains(Key2 key);

    long size();

    void clear();
}
