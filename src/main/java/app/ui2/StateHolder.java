/*
 * Holds one shared Compose state, initially null, that setState replaces with the given
 * highlighted rows.
 */
package app.ui2;

public abstract class StateHolder
    {
    public static final H0.j0_2 state = H0.d_2.P( null, H0.W_2.X );

    public static void setState( final HighlightedRows rows ) {
            state.setValue( rows );
        }
    }
