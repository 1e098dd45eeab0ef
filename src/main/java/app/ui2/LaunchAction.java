package app.ui2;

import app.main.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Click action that launches a job in scope. Mode 0 deletes the account, and any other mode
 * removes the avatar.
 */
public final class LaunchAction
        implements Function0
    {
    public final int mode;
        public final U6.c_2 scope;
        public final MainViewModel viewModel;

        public LaunchAction(U6.c_2 coroutineScope, MainViewModel model, int n) {
            this.mode= n;
            this.scope = coroutineScope;
            this.viewModel = model;
        }

        @Override
        public final Object invoke() {
            switch ( mode ) {
                case 0:
                    // A new job object is built per tap, so repeated taps start separate jobs.
                    final DeleteAccountCoroutine block = new DeleteAccountCoroutine( viewModel, null );
                    P6.z_2.q( this.scope, null, block, 3 );
                    return Unit.INSTANCE;
                default:
                    final RemoveAvatarJob block2 = new RemoveAvatarJob( viewModel, null );
                    P6.z_2.q( this.scope, null, block2, 3 );
                    return Unit.INSTANCE;
            }
        }
    }
