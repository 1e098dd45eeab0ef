/*
 * Holds the arguments of one listSection call and replays them with the composer given to invoke
 * each time invoke runs, returning the unit value q6.z_2.a.
 */
package app.ui2;

import java.util.ArrayList;

import screen.ScreenData;

public final class ListSectionRecompose implements E6.e_2 {
    public final ScreenData data;
    public final ArrayList items;
    public final String firstText;
    public final String secondText;
    public final T0.q_2 modifier;
    public final MessageStrings strings;
    public final int changed;

    public ListSectionRecompose(ScreenData data, ArrayList items, String firstText, String secondText,
            T0.q_2 modifier, MessageStrings strings, int changed) {
        this.data = data;
        this.items = items;
        this.firstText = firstText;
        this.secondText = secondText;
        this.modifier = modifier;
        this.strings = strings;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        H0.p_2 composer = (H0.p_2) composerObject;
        // changed | 1 forces the lowest bit before H0.d_2.b0, so changed 4 becomes 5; the incoming
        // changedFlags are not used.
        int updatedFlags = H0.d_2.b0(changed | 1);
        SectionComposables.listSection(data, items, firstText, secondText, modifier, strings, composer, updatedFlags);
        return q6.z_2.a;
    }
}
