/*
 * Composes the filter sheet body: a title, then a grid of selectable keys with spacing of 10 on
 * both axes. The keys are built in order: optional global entries, then one section per catalog
 * category, with each section being a "#name" header followed by that category's entries. When
 * category is set, each section is narrowed to the entries whose space, air or land class matches
 * it. The click handler for the grid is built from the final list and the other inputs, and it is
 * remembered so that it is rebuilt only when one of them changes.
 */
package app.ui2

import java.util.ArrayList

class FilterSheet(
    val strings: AppStrings,
    val ultraHyperspace: Boolean,
    val hyperspace: Boolean?,
    val showEmpty: Boolean,
    val selectedKey: String?,
    val onSelect: E6.c_2,
    val nullLabel: String?,
    val category: String?
) : E6.f_2 {

    override fun a(
        scope: Any?,
        composer: Any?,
        changed: Any?
    ): Any {
        val pxSheetScope = scope as p0.v_2;
        val composer = composer as H0.p_2;
        val changed = (changed as Number).toInt();
        // The body runs unless the changed bits masked with 17 equal 16 and composer.C() is true;
        // in that case the else branch only calls composer.P().
        if ((changed and 17) != 16 || !composer.C()) {
            D0.u1_2.b(
                strings.filterSheetTitle(),
                null,
                0L,
                0L,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                z1.I_2.b(
                    AppTextStyles.title,
                    0L,
                    G6.a.I(20),
                    null,
                    null,
                    0L,
                    0L,
                    null,
                    16777213
                ),
                composer,
                0,
                0,
                65534
            )

            // Each optional global entry is a one-element list or the shared empty list. The
            // hyperspace entry appears whenever hyperspace is non-null, even when it is false, and
            // showEmpty adds a null key.
            val emptyList = r6.u_2.S;
            val ultraHyperspaceItem =
                if (ultraHyperspace) m5.a.K("ultrahyperspace") else emptyList
            val hyperspaceItem = if (hyperspace != null) m5.a.K("hyperspace") else emptyList
            val emptyNationItem = if (showEmpty) m5.a.K(null) else emptyList

            // The order is fixed: ultrahyperspace, hyperspace, then null. For example,
            // ultraHyperspace=false, hyperspace=false and showEmpty=true gives ["hyperspace",
            // null].
            val globalItems = r6.m_2.A0(
                r6.m_2.A0(ultraHyperspaceItem, hyperspaceItem),
                emptyNationItem
            )

            val categoryMappings = ItemCatalog.categories;
            val mappedPairs = ArrayList<Any?>();

            val iterator = categoryMappings.iterator()
            while (iterator.hasNext()) {
                // Each catalog entry is a pair: S is the category name and T is its list of keys.
                val item = iterator.next() as q6.j;
                val category = item.S as String;
                var countries = item.T as List<String>;

                val activeCategory = this@FilterSheet.category;
                // With no active category, every key of every section is kept unchanged.
                if (activeCategory != null) {
                    val filteredList = ArrayList<String>();
                    var countryIter = countries.iterator();

                    while (countryIter.hasNext()) {
                        val nation = countryIter.next();
                        val spaceKeys = ItemCatalog.spaceKeys;
                        val airKeys = ItemCatalog.airKeys;
                        var landKeys = ItemCatalog.landKeys;

                        // Keys are classed by checking the sets in order, space first, then air,
                        // then land, so a key found in spaceKeys is only "space" even if airKeys
                        // also holds it. A key found in none of the sets counts as both land and
                        // air, so it stays under "land" or "air" and is dropped under "space".
                        val containsOwner: List<String> = if (spaceKeys.contains(nation)) {
                            o7.l_2.c0("space")
                        } else if (airKeys.contains(nation)) {
                            o7.l_2.c0("air")
                        } else if (landKeys.contains(nation)) {
                            o7.l_2.c0("land")
                        } else {
                            r6.C_2.i0("land", "air")
                        }

                        if (containsOwner.contains(activeCategory)) {
                            filteredList.add(nation);
                        }
                    }
                    countries = filteredList;

                }

                // A category left with no keys adds nothing, so no empty header is shown.
                // Otherwise it adds its header and then its keys, for example "Europe" with [a, b]
                // becomes ["#Europe", a, b].
                r6.s_2.e0(
                    mappedPairs,
                    if (countries.isEmpty()) emptyList else r6.m_2.A0(m5.a.K("#" + category), countries)
                )
            }
            // The final list puts the global entries first and the category sections after them.
            val allCityNations = r6.m_2.A0(globalItems, mappedPairs)

            var countries = allCityNations;
            val arrangeSpaceBy = r0.b_2(2)

            var countryModifier = androidx.compose.foundation.layout.d_2.g(
                T0.n_2.b,
                0.0f,
                520f,
                1
            )

            var complexVerticalArr = p0.j.g(10.0f);
            var topArrangement = p0.j.g(10.0f);

            // This V call and the q(false) at 237 open and close the group around the remembered
            // handler; they must stay paired.
            composer.V(-514884902);

            // The handler is rebuilt when any listed input reports a change, or when nothing has
            // been stored yet, which the H0.l_2.a marker signals.
            var ckh = composer.i(countries) or composer.i(strings) or composer.g(selectedKey) or composer.g(hyperspace) or composer.g(onSelect) or composer.g(nullLabel)

            var selectState = composer.L()

            if (ckh || selectState === H0.l_2.a) {
                val selectLambda = SelectionLambda(
                    allCityNations,
                    strings,
                    selectedKey,
                    hyperspace,
                    onSelect,
                    nullLabel
                )
                composer.f0(selectLambda);
                selectState = selectLambda;
            }

            val selectedLambda = selectState as E6.c_2

            composer.q(false)

            G6.a.j(
                arrangeSpaceBy,
                countryModifier,
                null,
                null,
                topArrangement,
                complexVerticalArr,
                null,
                false,
                selectedLambda,
                composer,
                1769520,
                412
            )
        } else {
            composer.P()
        }
        return Unit;
    }
}
