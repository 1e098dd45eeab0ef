package app.ui2;

public abstract class ListStore {
    /**
     * A single list created at class load and shared by every user of ListStore.
     */
    public static final R0.u_2 list = new R0.u_2();
}
