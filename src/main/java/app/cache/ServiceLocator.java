/*
 * Lazily builds one shared j and returns that same object to every caller. The check, the creation
 * and the read all run under INSTANCE's lock, so concurrent first calls build only one. The j
 * keeps the first caller's application context, or that caller's own context when it has none;
 * contexts passed later are ignored.
 */
package app.cache;

import M4.j;

import android.content.Context;

public final class ServiceLocator {
    public static final ServiceLocator INSTANCE = new ServiceLocator();
    public j cache;

    public static j getCache(Context context) {
        ServiceLocator locator = INSTANCE;
        j cached;
        synchronized (locator) {
            if (locator.cache == null) {
                Context appContext;
                if (context.getApplicationContext() != null) {
                    appContext = context.getApplicationContext();
                } else {
                    appContext = context;
                }

                locator.cache = new j(appContext);
            }

            cached = locator.cache;
        }

        return cached;
    }
}
