/*
 * Calls one of fourteen Composer-taking targets, picked by caseIndex, so a single class can hold
 * the captured arguments for many different screens. Each instance stores up to three arguments in
 * first, second and third plus one int. Invoke casts them to the types its branch expects, so a
 * caller must pair caseIndex with matching argument types or invoke throws ClassCastException.
 * Invoke type-checks the Integer argument without using its value, derives a mask through
 * RecomposeScopeImplKt.updateChangedFlags, passes the Composer and that mask to the target, and
 * returns Unit.
 */
package app.ui2;

import android.graphics.Bitmap;

import app.call.CallView;
import com.sybenix.app.data.AppState;
import com.sybenix.app.data.DecayDetail;
import com.sybenix.app.data.MediaItem;
import functions.Function0;
import functions.Function1;
import functions.Function2;
import image.BitmapPreviewKt;
import internal.ComposableLambdaImpl;
import json.JsonObject;
import lazy.LazyListState;
import pages.PagesKt;
import runtime.Composer;
import runtime.RecomposeScopeImplKt;
import stdlib.Function;
import stdlib.Unit;
import ui.Modifier;
import util.CommonKt;
import app.main.MainViewModel;

import java.util.List;

public final class ComposeDispatchLambda implements Function2 {
    /**
     * Selects the branch in invoke. Values 0 to 12 each have their own target, and any other
     * value, negatives included, falls to the default branch, which calls
     * SectionComponentsKt.Section.
     */
    public final int caseIndex;
    /**
     * Untyped so that one field can carry a different argument type per case; for example, it is a
     * CallView in case 0, a Bitmap in case 5 and a String in case 8.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * In most cases this is the caller's mask, ORed with 1 before updateChangedFlags. In case 4,
     * case 6 and the default branch it is forwarded as a plain int argument, and the mask comes
     * from a constant instead.
     */
    public final int flags;

    /**
     * General constructor: the caller supplies caseIndex and must choose argument types that match
     * the casts in that branch.
     */
    public ComposeDispatchLambda(Object first, Object second, Object third, int flags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Same field layout as the general constructor, with third typed as a Function. Of the two int
     * masks, only flags is stored.
     */
    public ComposeDispatchLambda(Object first, Object second, Function function, int defaultFlags, int flags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = function;
        this.flags = flags;
    }

    /**
     * Builds the case-4 instance for PagedList. The view model goes to first, onClick to second
     * and onChange to third. Here flags is the int that PagedList receives as its second argument,
     * and the changed parameter is not stored.
     */
    public ComposeDispatchLambda(MainViewModel mainViewModel, int flags, Function0 onClick, Function1 onChange, int changed) {
        this.caseIndex = 4;
        this.first = mainViewModel;
        this.flags = flags;
        this.second = onClick;
        this.third = onChange;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    // Bit 0 is set before the mask is passed on; for example, a stored flags of 4
                    // becomes 5, and 5 stays 5.
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    CallComponentsKt.CallScreen((CallView) this.first, (MessageStrings) this.second, (Function2) this.third, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    MediaComponentsKt.MediaItemView((MainViewModel) this.first, (MediaItem) this.second, (Modifier) this.third, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    // The list is passed through without being inspected, so its element type must
                    // be whatever MediaGrid expects.
                    List list = (List) this.second;
                    Modifier modifier = (Modifier) this.third;
                    MediaComponentsKt.MediaGrid((MainViewModel) this.first, list, modifier, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    PagesKt.JsonDetailPage((MainViewModel) this.first, (JsonObject) this.second, (Function0) this.third, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    // The mask comes from a fixed constant because flags in this case carries
                    // PagedList's own int argument.
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(3465);
                    Function0 onClick = (Function0) this.second;
                    Function1 onChange = (Function1) this.third;
                    PagesKt.PagedList((MainViewModel) this.first, this.flags, onClick, onChange, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    BitmapPreviewKt.BitmapPreview((Bitmap) this.first, (Function0) this.second, (Function1) this.third, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    // Uses a constant of 1 as the mask input and forwards flags unchanged as
                    // DecayDetailCard's trailing int.
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                    Function0 onClick = (Function0) this.third;
                    int i = this.flags;
                    CommonKt.DecayDetailCard((DecayDetail) this.first, (String) this.second, onClick, composer, updatedFlags, i);
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    // The selected value stays an untyped Object, so OptionPicker receives
                    // whatever the caller stored in first.
                    Object selected = this.first;
                    List list = (List) this.second;
                    // OptionPicker takes the mask first and the Composer third, after the callback
                    // and before the selected value and list, so its argument order differs from
                    // most branches here.
                    DecayScreensKt.OptionPicker(updatedFlags, (Function1) this.third, composer, selected, list);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    List list = (List) this.second;
                    // Same argument order as OptionPicker, but first is cast to String as the
                    // selected value.
                    DecayScreensKt.StringOptionPicker(updatedFlags, (Function1) this.third, composer, (String) this.first, list);
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    ChatComponentsKt.ChatTitleBar((MainViewModel) this.first, (String) this.second, (Function0) this.third, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    // second must be a boxed Long for this cast to succeed.
                    PagesKt.NoteEditor((NoteState) this.first, (Long) this.second, (Function2) this.third, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    AppState state = (AppState) this.second;
                    LazyListState listState = (LazyListState) this.third;
                    // The LazyListState in third is handed over as-is, so MainContent works on the
                    // caller's own scroll state object.
                    CommonKt.MainContent((MainViewModel) this.first, state, listState, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                    SettingsScreens.LanguageList((List) this.first, (Language) this.second, (Function0) this.third, composer, updatedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).getClass();
                    int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(385);
                    String s = (String) this.first;
                    ComposableLambdaImpl content = (ComposableLambdaImpl) this.third;
                    int i = this.flags;
                    // The mask is a constant and flags goes to Section as its trailing int. third
                    // must be a ComposableLambdaImpl specifically, not just any Function2.
                    SectionComponentsKt.Section(s, (Modifier) this.second, content, composer, updatedFlags, i);
                    return Unit.INSTANCE;
                }
        }
    }
}
