/*
 * One no-argument click action that writes a fixed value into a single Compose state, with mode
 * choosing the value. Most modes set the state to true, false, null or a choice singleton. Mode 18
 * instead runs the function stored in the state, and mode 28 flips a Boolean. Each mode expects
 * the state to hold a value of the type it writes or reads.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsUpdater
        implements Function0
    {
    public final int mode;
        public final MutableState mutableState;

        /**
         * Mode is fixed here. The state must hold a type that suits that mode's branch in invoke.
         */
        public SettingsUpdater(  MutableState mutable, int n) {
            this.mode= n;
            this.mutableState = mutable;
        }

        @Override
        public final Object invoke() {
            Unit unit = Unit.INSTANCE;
            // Modes 0, 2, 4, 5, 6, 20, 21, 22, 25 and 27 set true; modes 3, 19, 23, 24 and 26 set
            // false; modes 7 to 12, 16 and 17 clear the state to null.
            switch ( mode ) {
                case 0:
                    final MutableState t = this.mutableState;
                    t.setValue( true );
                    return unit;
                case 1:
                    // This is the only mode that writes a String, so the state must accept the
                    // text "menu".
                    this.mutableState.setValue( "menu" );
                    return unit;
                case 2:
                    final MutableState t2 = this.mutableState;
                    t2.setValue( true );
                    return unit;
                case 3:
                    this.mutableState.setValue( false );
                    return unit;
                case 4:
                    final MutableState t3 = this.mutableState;
                    t3.setValue( true );
                    return unit;
                case 5:
                    final MutableState t4 = this.mutableState;
                    t4.setValue( true );
                    return unit;
                case 6:
                    final MutableState t5 = this.mutableState;
                    t5.setValue( true );
                    return unit;
                case 7:
                    this.mutableState.setValue( null );
                    return unit;
                case 8:
                    this.mutableState.setValue( null );
                    return unit;
                case 9:
                    this.mutableState.setValue( null );
                    return unit;
                case 10:
                    this.mutableState.setValue( null );
                    return unit;
                case 11:
                    this.mutableState.setValue( null );
                    return unit;
                case 12:
                    this.mutableState.setValue( null );
                    return unit;
                case 13:
                    // Modes 13, 14 and 15 each store a different singleton, so one state can
                    // record which of three options was picked.
                    this.mutableState.setValue( FirstChoice.INSTANCE );
                    return unit;
                case 14:
                    this.mutableState.setValue( SecondChoice.INSTANCE );
                    return unit;
                case 15:
                    this.mutableState.setValue( ThirdChoice.INSTANCE );
                    return unit;
                case 16:
                    this.mutableState.setValue( null );
                    return unit;
                case 17:
                    this.mutableState.setValue( null );
                    return unit;
                case 18:
                    ( (Function0)this.mutableState.getValue() ).invoke();
                    return unit;
                case 19:
                    this.mutableState.setValue( false );
                    return unit;
                case 20:
                    final MutableState t6 = this.mutableState;
                    t6.setValue( true );
                    return unit;
                case 21:
                    final MutableState t7 = this.mutableState;
                    t7.setValue( true );
                    return unit;
                case 22:
                    final MutableState t8 = this.mutableState;
                    t8.setValue( true );
                    return unit;
                case 23:
                    this.mutableState.setValue( false );
                    return unit;
                case 24:
                    this.mutableState.setValue( false );
                    return unit;
                case 25:
                    final MutableState t9 = this.mutableState;
                    t9.setValue( true );
                    return unit;
                case 26:
                    this.mutableState.setValue( false );
                    return unit;
                case 27:
                    final MutableState t10 = this.mutableState;
                    t10.setValue( true );
                    return unit;
                case 28:
                    final MutableState state = this.mutableState;
                    // XOR with true negates the value, and "& true" leaves it as is, so true
                    // becomes false and false becomes true. A null value fails when it is unboxed.
                    state.setValue( (((Boolean)state.getValue()).booleanValue() ^ true) & true );
                    return unit;
                // Any mode outside 0 to 28, negative ones included, sets the state to true.
                default:
                    final MutableState t11 = this.mutableState;
                    t11.setValue( true );
                    return unit;
            }
        }
    }
