/*
 * Renders one list row by index, and caseIndex decides how to read the untyped list: 0 reads
 * Reactor rows and shows a reaction label, while any other value reads UserCard rows. Both paths
 * run onSelect first and then open the tapped user's profile through the handler.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.sybenix.app.data.Reactor
import com.sybenix.app.data.UserCard

class CardListItemContent(
    private val reactors: List<*>,
    private val onSelect: Function0<*>,
    private val handler: TabNavigator,
    private val caseIndex: Int,
) {
    @Composable
    operator fun invoke(index: Int) {
        when (caseIndex) {
            0 -> {
                // The cast throws if the list holds a type other than the one this case expects.
                val row = reactors[index] as Reactor
                val user = row.user
                val onClick = remember(onSelect, handler, row) {
                    {
                        onSelect()
                        handler.openProfile(row.user)
                    }
                }
                UserCardRow(user, onClick, { ReactionLabel(row) })
            }
            else -> {
                val row = reactors[index] as UserCard
                val onClick = remember(onSelect, handler, row) {
                    {
                        onSelect()
                        handler.openProfile(row)
                    }
                }
                UserCardRow(row, onClick)
            }
        }
    }
}
