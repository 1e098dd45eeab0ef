/*
 * Composes the cell at a given index, reading the entry from items and comparing it with selected.
 * Headers become a padded title made from the label of the text after the first character, in
 * upper case. Every other entry becomes a tile: a box holding the item image, an optional lock
 * overlay and a bottom-aligned label, with a border when selected and a remembered click handler.
 * The "hyperspace" entry is locked and not clickable unless hyperspaceFlag is true. Each group or
 * node opened here is closed before returning, so the V/q(false) and Z/q(true) pairs must stay
 * matched.
 */
package app.ui2

import java.util.ArrayList
import java.util.Locale

/**
 * Renders one grid cell: a section header for `#`-prefixed items, otherwise a selectable tile.
 */
class ListItemRenderer3(
    val items: ArrayList<String?>,
    val resources: AppStrings,
    val selected: String?,
    val hyperspaceFlag: Boolean?,
    val onSelect: E6.c_2,
    val nullLabel: String?
) : E6.g_2 {

    override fun c(
        scope: Any?,
        index: Any?,
        composer: Any?,
        changed: Any?
    ): Any {
        val lazyItemScope = scope as r0.l_2;
        val itemIndex = (index as Number).toInt();
        val composer = composer as H0.p_2;
        var changed = (changed as Number).toInt();
        // When the index bits are unset, composer.e(itemIndex) decides whether they become 32
        // (changed) or 16 (unchanged). Those bits then feed the skip check against the mask 145.
        if ((changed and 48) == 0) {
            changed = changed or if (composer.e(itemIndex)) 32 else 16;
        }
        if ((changed and 145) != 144 || !composer.C()) {
            // Entries may be null; an index outside items throws.
            val item = items[itemIndex];
            composer.V(-1566495936);
            val modifier = T0.n_2.b;
            val strings = resources;
            if (item != null && M6.t_2.r0(item, "#", false)) {
                var safeSubstring = M6.m_2.x0(1, item)
                val displayText = strings.categoryLabel(safeSubstring)
                // Locale.ROOT keeps the upper-casing the same on every device locale.
                val headerText = displayText.uppercase(Locale.ROOT)
                val headerModifier = androidx.compose.foundation.layout.a.n(modifier, 0.0f, 10f, 0.0f, 2f, 5);
                SectionTitles.sectionTitle(headerText, headerModifier, 0L, composer, 48, 4);
                // Both branches close the group opened at 382: the header branch closes it after
                // the title, and the tile branch closes it before any tile content.
                composer.q(false);
            } else {
                composer.q(false);
                val isSelected = item == selected;
                var hideAdsOption = false;
                // A hyperspaceFlag of null or false both lock the tile. For example,
                // hyperspaceFlag=null makes hideAdsOption true, so the tile is not clickable and
                // shows the lock overlay.
                val isHyperspace = item == "hyperspace";
                if (isHyperspace) {
                    val isAlreadyHyperspace = hyperspaceFlag == true
                    if (!isAlreadyHyperspace) {
                        hideAdsOption = true;
                    }
                }

                val baseModifier = androidx.compose.foundation.layout.d_2.e(
                    androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                    96f
                );
                val horizontalPadding = c4.y_2.y(baseModifier, w0.e_2.b(16f));
                // The border with the shared shape is added only for the selected entry.
                val selectedModifier = if (isSelected) {
                    M5.b_2.n(modifier, 2f, Palette.selectedBorder, w0.e_2.b(16f))
                } else {
                    modifier
                }
                val combinedModifier = horizontalPadding.f(selectedModifier);
                val clickable = !hideAdsOption;
                composer.V(-1566477335);
                // The handler is remembered and built again only when onSelect or the item
                // changes.
                val changedInside = composer.g(onSelect) or composer.g(item);
                var clickLambda: Any? = composer.L();
                if (changedInside || clickLambda === H0.l_2.a) {
                    clickLambda = StringInvokeLambda(1, item, onSelect)
                    composer.f0(clickLambda)
                }
                val onClick = clickLambda as E6.a
                composer.q(false)

                // Locked tiles still get a handler, but clickable=false stops it from firing.
                val finalClickable = androidx.compose.foundation.a.g(combinedModifier, clickable, null, onClick, 6)

                val measurePolicy = p0.p_2.e(T0.b_2.S, false);
                val currentCompositeKeyHashCode = composer.P
                val currentLocaleList = composer.n()
                val rowModifier = T0.a.c(composer, finalClickable)

                // Emit the layout node
                val nodeFactory = q1.j.b;
                // Each node follows the same sequence: Z, then m(nodeFactory) when composer.O is
                // true or i0 otherwise, then X sets the policy, locals, key hash and modifier.
                // This outer node is closed by the q(true) at 562.
                composer.Z()

                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }

                H0.d_2.X(q1.j.f, composer, measurePolicy)
                H0.d_2.X(q1.j.e, composer, currentLocaleList)

                if (composer.O || composer.L() != currentCompositeKeyHashCode) {
                    R0.y_2.s(currentCompositeKeyHashCode, composer, currentCompositeKeyHashCode, q1.j.g)
                }
                H0.d_2.X(q1.j.d, composer, rowModifier)

                val boxScope = androidx.compose.foundation.layout.b_2.a;

                // A null entry shows nullLabel as its image key, and the locked state is passed on
                // to the image.
                ItemCatalog.itemImage(
                    if (item == null) nullLabel else item,
                    boxScope.b(),
                    0.0f,
                    false,
                    hideAdsOption,
                    0.0f,
                    composer,
                    0,
                    44
                )

                // This group is closed by the q(false) at 540 whether or not the overlay is drawn.
                composer.V(-1436384220);
                if (hideAdsOption) {
                    val boxMod = boxScope.b();
                    // The overlay fills the tile box and draws a tinted background behind the lock
                    // row. Its two nested nodes are closed by the q(true) calls at 536 and 537.
                    val boxBackground = androidx.compose.foundation.a.b(boxMod, a1.p_2.c(3003121664L), a1.p_2.a);

                    val boxPolicy = p0.p_2.e(T0.b_2.W, false);
                    val cPocketB = composer.P;
                    val currentCompositeLocalScopeB = composer.n()
                    val localeLScopeB = T0.a.c(composer, boxBackground)

                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }

                    H0.d_2.X(q1.j.f, composer, boxPolicy)
                    H0.d_2.X(q1.j.e, composer, currentCompositeLocalScopeB)

                    if (composer.O || composer.L() != cPocketB) {
                        R0.y_2.s(cPocketB, composer, cPocketB, q1.j.g)
                    }
                    H0.d_2.X(q1.j.d, composer, localeLScopeB)

                    val startAlign = T0.b_2.c0
                    val boxPolicyFull = p0.g0_2.b(p0.j.a, startAlign, composer, 48)
                    val cPocketFull = composer.P
                    val cScopeFull = composer.n()
                    val boxLModifierFull = T0.a.c(composer, modifier)

                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }

                    H0.d_2.X(q1.j.f, composer, boxPolicyFull)
                    H0.d_2.X(q1.j.e, composer, cScopeFull)

                    if (composer.O || composer.L() != cPocketFull) {
                        R0.y_2.s(cPocketFull, composer, cPocketFull, q1.j.g)
                    }
                    H0.d_2.X(q1.j.d, composer, boxLModifierFull)

                    m5.a.f("ui_lock", 16f, null, 0.0f, null, composer, 54, 28)

                    val lastTextStyle = AppTextStyles.body

                    val adsRemovedText = strings.lockedLabel()
                    val combinedTextStyle = z1.I_2.b(lastTextStyle, Palette.text, 0L, null, null, 0L, 0L, null, 16777214)
                    D0.u1_2.b(
                        "  " + adsRemovedText,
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
                        combinedTextStyle,
                        composer,
                        0,
                        0,
                        65534
                    )

                    composer.q(true)
                    composer.q(true)
                }

                composer.q(false)
                // A null entry uses the empty-option label; every other entry uses its own item
                // label.
                val titleText = if (item == null) strings.emptyOptionLabel() else strings.itemLabel(item)
                val titleStyle = z1.I_2.b(AppTextStyles.body, Palette.text, G6.a.I(12), null, null, 0L, 0L, null, 16777212);

                // The label is aligned inside the box at T0.b_2.Y and drawn on a shaded, shaped
                // background with 8 horizontal and 3 vertical padding.
                val textAlign = boxScope.a(modifier, T0.b_2.Y)
                val textShape = w0.e_2.c(0.0f, 8f, 13)
                val textBackground = androidx.compose.foundation.a.b(textAlign, a1.p_2.c(2566914048L), textShape)
                val paddedTextBackground = androidx.compose.foundation.layout.a.k(textBackground, 8f, 3f)

                Labels.label(
                    titleText,
                    titleStyle,
                    paddedTextBackground,
                    0,
                    false,
                    0,
                    null,
                    composer,
                    0,
                    120
                )

                composer.q(true)
            }
        } else {
            composer.P()
        }
        return Unit;
    }
}
