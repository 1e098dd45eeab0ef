/*
 * A click action that starts a coroutine in the given scope with the view model and returns at
 * once, without waiting for it. Mode 0 starts the account-deletion coroutine and any other mode
 * starts the avatar-removal job.
 */
package app.ui2;

import app.main.MainViewModel;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchAction
        implements Function0
    {
    public final int mode;
        public final CoroutineScope scope;
        public final MainViewModel viewModel;

        public LaunchAction(CoroutineScope coroutineScope, MainViewModel model, int n) {
            this.mode= n;
            this.scope = coroutineScope;
            this.viewModel = model;
        }

        @Override
        public final Object invoke() {
            switch ( mode ) {
                case 0:
                    final DeleteAccountCoroutine block = new DeleteAccountCoroutine( viewModel );
                    // An empty context leaves the scope's own context in force, and DEFAULT start
                    // schedules the coroutine right away. The returned Job is not kept.
                    BuildersKt.launch( this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block );
                    return Unit.INSTANCE;
                default:
                    // The lambda ignores the scope argument and passes only the continuation to
                    // run.
                    final RemoveAvatarJob block2 = new RemoveAvatarJob( viewModel );
                    BuildersKt.launch( this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, ( s, c ) -> block2.run( c ) );
                    return Unit.INSTANCE;
            }
        }
    }
