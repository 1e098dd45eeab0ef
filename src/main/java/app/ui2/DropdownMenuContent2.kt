/*
 * Fills a dropdown menu with one entry per index in items, followed by a final entry built from
 * ViewModelCardContent. Each index entry takes its content from
 * DropdownMenuContent2_DropdownMenuScope0 and its action from a DispatchingAction built from that
 * index, headerContent and menuState. The last entry's action is a StateResetTask over menuState
 * and dismissState.
 */
package app.ui2

class DropdownMenuContent2(
    val items: List<*>,
    val headerContent: E6.e_2,
    val itemContent: E6.e_2,
    val selectedIndex: Int,
    val label: String,
    val itemId: Long,
    val menuState: H0.c0_2,
    val resources: AppStrings,
    val dismissState: H0.c0_2
) : E6.f_2 {
    override fun a(
        scopeArg: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        val scope = scopeArg as p0.v_2
        val composer = composerArg as H0.p_2
        val changed = (changedArg as Number).toInt()
        // changed = 0x10 masks to 0x10, so the menu may be skipped if composer.C() agrees. changed
        // = 0x11 or 0 always draws the menu.
        if (changed and 0x11 == 0x10) {
            if (composer.C()) {
                composer.P()
                return q6.z_2.a
            }
        }
        composer.V(883308033)
        val iterator = items.iterator()
        val builder = H0.l_2.a
        while (iterator.hasNext()) {
            // Every element of items must be a Number, and its int value becomes the entry index.
            val index = (iterator.next() as Number).toInt()
            val clickAction = P0.f_2.b(473414860, DropdownMenuContent2_DropdownMenuScope0(itemContent, index, selectedIndex, label, itemId), composer)
            composer.V(553252324)
            val target = headerContent
            val tm = composer.g(target) or composer.e(index)
            var n = composer.L()
            if (tm || n === builder) {
                n = DispatchingAction(index, target, menuState)
                composer.f0(n)
            }
            composer.q(false)
            D0.e_2.b(clickAction, n as E6.a, null, false, null, null, composer, 0x6)
        }
        composer.q(false)
        val noIcon = P0.f_2.b(1206645172, ViewModelCardContent(resources, 0), composer)
        composer.V(883320418)
        var n = composer.L()
        // This action is built only when composer.L() returns H0.l_2.a; no inputs are compared, so
        // it is not rebuilt for new inputs.
        if (n === builder) {
            n = StateResetTask(menuState, dismissState, 4)
            composer.f0(n)
        }
        composer.q(false)
        D0.e_2.b(noIcon, n as E6.a, null, false, null, null, composer, 0x36)
        return q6.z_2.a
    }
}
