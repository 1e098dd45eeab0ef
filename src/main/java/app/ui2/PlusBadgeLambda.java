/*
 * Draws a plus action with a count only when the conversation's isAdmin flag is true, and emits
 * nothing otherwise. The click handler is an EventEmitterAction built from the navigator and
 * index. It is kept across recompositions through rememberedValue and rebuilt only when either
 * input changes or the slot is still Empty.
 */
package app.ui2;

import com.sybenix.app.data.Conversation;
import functions.Function0;
import functions.Function2;
import runtime.Composer;
import runtime.ComposerCompanion;
import stdlib.Unit;

public final class PlusBadgeLambda implements Function2 {
    public final Conversation conversation;
    public final Navigator navigator;
    /**
     * Passed to EventEmitterAction and compared on each run, so a row moved to a new index gets a
     * fresh handler.
     */
    public final int index;

    public PlusBadgeLambda(Conversation conversation, Navigator navigator, int i) {
        this.conversation = conversation;
        this.navigator = navigator;
        this.index = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The skip check comes first, so isAdmin is not read when the group is skipped.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else if (this.conversation.isAdmin) {
            composer.startReplaceGroup(-823177960);
            Navigator navigator = this.navigator;
            boolean navigatorChanged = composer.changed(navigator);
            int i = this.index;
            // The single | makes both changed calls run, so the Composer records the navigator and
            // the index on every pass.
            boolean changed = navigatorChanged | composer.changed(i);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == ComposerCompanion.Empty) {
                remembered = new EventEmitterAction(navigator, i, 2);
                composer.updateRememberedValue(remembered);
            }
            composer.end(false);
            // The remembered callback is ActionWithCount's fourth argument; the other literal
            // values are passed unchanged.
            ChatComponentsKt.ActionWithCount("ui_plus", 0, 0.8f, (Function0) remembered, composer, 390, 2);
        }
        return Unit.INSTANCE;
    }
}
