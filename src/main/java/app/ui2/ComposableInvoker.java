/*
 * One Compose content lambda that stands in for four composable calls, with mode choosing which
 * one runs. The constructor sets mode and decides what each shared field holds, and invoke casts
 * the fields back to the types that call expects.
 */
package app.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.util.AppUtils;
import java.util.List;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker implements Function2 {
   public final int mode;
   public final int number;
   public final String text;
   public final Object subject;
   public final Object content;
   public final Function function;
   public final int flags;

    /**
     * Fixes mode 2, which the switch handles in its default branch: number is the first stepEditor
     * argument and flags is the value that gets OR-ed with 1.
     */
    public ComposableInvoker(final int n, final String text, final List list, final Function2 node, final Function2 function2, final int n2) {
        mode= 2;
        number = n;
        this.text = text;
        subject = list;
        content = node;
        function = function2;
        flags = n2;
    }

    /**
     * Mode comes from the caller and should be 0 (ActionButton) or 1 (RemoteImage). Here number
     * holds the changed bits, which get OR-ed with 1, and flags holds the defaults, which are
     * passed through unchanged.
     */
    public ComposableInvoker(final String s, final Modifier modifier, final Object o, final Function composableFn, final int changed, final int defaults, final int mode1) {
       mode = mode1;
       text = s;
       subject = modifier;
       content = o;
       function = composableFn;
       number = changed;
       flags = defaults;
    }

    /**
     * Fixes mode 3, so the Function1 lands in subject and the two Function0 actions land in
     * function and content.
     */
    public ComposableInvoker(final Function1 node, final Function0 action0, final String text, final Function0 action2, final int n, final int n2) {
        this.mode= 3;
        this.subject = node;
        this.function = action0;
        this.text = text;
        this.content = action2;
        this.number = n;
        this.flags = n2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch ( mode ) {
            case 0:
                final Composer i = (Composer)o;
                ((Integer)o2).getClass();
                // For example, number 6 becomes 6 | 1 = 7 before it goes through H0.d_2.b0.
                ComponentsKt.ActionButton( text, (Modifier)subject, (ThemeConfig)content, (Function0)this.function, i, H0.d_2.b0( number | 0b1 ), flags );
                return Unit.INSTANCE;
            case 1:
                final Composer j = (Composer)o;
                ((Integer)o2).getClass();
                ComponentsKt.RemoteImage( text, (Modifier)subject, (o1.j)content, (P0.a)this.function, j, H0.d_2.b0( number | 0b1 ), flags );
                return Unit.INSTANCE;
            // The default branch catches mode 2 and any mode that is not 0, 1 or 3. Only here is
            // flags, not number, combined with 1.
            default:
                final Composer k = (Composer)o;
                ((Integer)o2).getClass();
                DecayScreensKt.stepEditor( this.number, this.text, (List)this.subject, (Function2)this.content, (Function2)this.function, k, H0.d_2.b0( flags | 0b1 ) );
                return Unit.INSTANCE;
            // Java matches cases by value, so mode 3 still comes here even though this case is
            // written after default.
            case 3:
                final Composer l = (Composer)o;
                ((Integer)o2).getClass();
                AppUtils.EmojiPickerDialog( (Function1)this.subject, (Function0)this.function, this.text, (Function0)this.content, l, H0.d_2.b0( number | 0b1 ), flags );
                return Unit.INSTANCE;
        }
    }
}
