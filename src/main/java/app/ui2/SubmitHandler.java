/*
 * A no-argument submit action that reads several Compose states and acts on them by mode. Mode 0
 * checks a busy flag and the form fields, sets the flag, and launches a save job. Mode 1 always
 * sends an email, and other modes send it only when the text contains '@'. The states are shared
 * with the job or the send call, which read or write them later.
 */
package app.ui2;

import androidx.compose.runtime.MutableState;
import app.main.MainViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubmitHandler
        implements Function0
    {
    public final int mode;
        public final MainViewModel viewModel;
        public final kotlinx.coroutines.CoroutineScope scope;
        public final MutableState text;
        public final MutableState query;
        public final MutableState input;
        public final MutableState output;
        public final MutableState error;

        /**
         * The argument order differs from the other constructor: the first state becomes text and
         * the third becomes input.
         */
        public SubmitHandler(  MutableState mutable, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState mutable2, MainViewModel model, MutableState mutable3, MutableState mutable4, MutableState mutable5, int n) {
            this.mode= n;
            this.text = mutable;
            this.scope = coroutineScope;
            this.query = mutable2;
            this.viewModel = model;
            this.input = mutable3;
            this.output = mutable4;
            this.error = mutable5;
        }

        /**
         * Always mode 0. The three states named output fill input, output and error, in that
         * order.
         */
        public SubmitHandler(final MainViewModel model, final kotlinx.coroutines.CoroutineScope coroutineScope, final MutableState text, final MutableState query, final MutableState output, final MutableState output2, final MutableState output3) {
            this.mode= 0;
            this.viewModel = model;
            this.scope = coroutineScope;
            this.text = text;
            this.query = query;
            this.input = output;
            this.output = output2;
            this.error = output3;
        }

        @Override
        public final Object invoke() {
            // In mode 0, text holds a Boolean busy flag; in the other modes it holds the email
            // address as a String.
            MutableState t = this.text;
            Unit u = Unit.INSTANCE;
            switch ( mode ) {
                case 0:
                    final boolean b = ((Boolean)t.getValue()).booleanValue();
                    // While the flag is true, further calls do nothing.
                    if (b) {
                        return u;
                    }
                    // A blank query, such as "  ", stops the submit without setting the flag.
                    if ( kotlin.text.StringsKt.isBlank( (String) query.getValue() ) ) {
                        return u;
                    }
                    // An empty input also returns quietly, and the flag stays false.
                    if ( ((String) input.getValue()).length() > 0 ) {
                        // The flag is set before the job launches, so calls made from this point
                        // on are ignored by the check above.
                        t.setValue( true );
                        // The server is taken from output only when the view model shows the
                        // server field; otherwise the existing server setting stays as it is.
                        if ( viewModel.showsServerField() ) {
                            viewModel.setServer( (String) output.getValue() );
                        }
                        final MutableState text = input;
                        final MutableState output = error;
                        final MutableState b2 = t;
                        final MutableState text2 = query;
                        final MainViewModel model2 = viewModel;
                        // The job receives the view model, the query, the input, the error state
                        // and the busy flag, in that order.
                        final SaveFormJob block = new SaveFormJob( model2, text2, text, output, b2 );
                        // Launched with the scope's own context and started at once. The method
                        // returns without waiting, and the lambda ignores the scope argument.
                        kotlinx.coroutines.BuildersKt.launch( this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, ( s, c ) -> block.run( c ) );
                    }
                    return u;
                case 1:
                    // Mode 1 sends with no check on the address.
                    AccountScreensKt.sendEmailOnce( this.scope, query, viewModel, input, output, error, (String)t.getValue() );
                    return u;
                default:
                    // The check is for the '@' character only. For example, "a@b" sends, while
                    // "ab" returns without doing anything.
                    if ( kotlin.text.StringsKt.contains( (String)t.getValue(), '@', false ) ) {
                        AccountScreensKt.sendEmailOnce( this.scope, query, viewModel, input, output, error, (String)t.getValue() );
                    }
                    return u;
            }
        }
    }
