/*
 * Holds a single public static HashMap, created when the class loads and shared by every caller.
 */
package app.ui2;

import java.util.HashMap;

public abstract class ClassRegistry {
    public static final HashMap a = new HashMap();
}
