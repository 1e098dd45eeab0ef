package app.ui2;

import androidx.compose.runtime.MutableState;
import app.main.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * One class serves several click actions. The mode picks the action and fixes what the state
 * holds: a String for 0, a Number for 1 and default, a Boolean for 2. Built with a navigate
 * function and a route instead, mode 0 passes route as the third argument to navigate, and any
 * other mode passes it as the second. The remaining arguments are null.
 */
public final class NavigateLambda implements Function0
    {
    public final int mode;
        public final MainViewModel viewModel;
        public final MutableState state;
        public final Function3 navigate;
        public final String route;

        public NavigateLambda(MainViewModel model, MutableState mutable, int n) {
            this.mode= n;
            this.viewModel = model;
            this.state = mutable;
            this.navigate = null;
            this.route = null;
        }

        public NavigateLambda(Function3 function3, String str, int i) {
            this.mode = i;
            this.navigate = function3;
            this.route = str;
            this.viewModel = null;
            this.state = null;
        }

        @Override
        public final Object invoke() {
            final Unit unit = Unit.INSTANCE;
            if ( navigate != null ) {
                if ( mode == 0 ) this.navigate.invoke( null, null, this.route );
                else this.navigate.invoke( null, this.route, null );
                return unit;
            }
            switch ( mode ) {
                case 0:
                    final MainViewModel main2 = this.viewModel;
                    final String current = (String) state.getValue();
                    // The server is set before the session starts, so the session uses the value
                    // just read from the state.
                    main2.setServer( current );
                    main2.startSession();
                    return unit;
                case 1:
                    final MutableState h = this.state;
                    h.setValue( ((Number) h.getValue()).intValue() + 1 );
                    // The counter wraps on the seventh tap. For example, 6 goes to 7, is reset to
                    // 0, and dev mode toggles once.
                    if ( ((Number) h.getValue()).intValue() >= 7 ) {
                        h.setValue( 0 );
                        this.viewModel.toggleDev();
                    }
                    return unit;
                case 2:
                    // The verification value is cleared and the state flag turns false together.
                    this.viewModel.verification.setValue( null );
                    this.state.setValue( false );
                    return unit;
//                Seven taps toggle dev mode
                default:
                    final MutableState current2 = this.state;
                    current2.setValue( ((Number) current2.getValue()).intValue() +  1 );
                    int number = ((Number) current2.getValue()).intValue();
                    if(  number >= 7 ) {
                        current2.setValue( 0 );
                        this.viewModel.toggleDev();
                    }
                    return unit;
            }
        }
    }
