/*
 * Bundles one store with its options and a lock object, all final after construction.
 */
package app.store;

import options.Options;

/**
 * Store, opções e objeto de lock.
 */
public final class StoreHolder {

    public final Store store;
    public final Options options;
    public final Object lock;

    public StoreHolder(Store store, Options options) {
        this.store = store;
        this.options = options;
        // Each holder creates its own lock.
        this.lock = new Object();
    }
}
