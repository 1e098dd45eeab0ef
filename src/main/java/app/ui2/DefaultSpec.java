package app.ui2;

public abstract class DefaultSpec {
    /**
     * Built once when the class loads and shared by every reader.
     */
    public static final H0.j0_2 defaultSpec = H0.d_2.P(0, H0.W_2.X);
}
