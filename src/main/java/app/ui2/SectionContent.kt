/*
 * Fills a lazy list item with the section header when kind is 0, otherwise with the section body
 * followed by 14.dp of space.
 */
package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.common.SectionBody
import app.main.MainViewModel

class SectionContent(
    val client: MainViewModel,
    val kind: Int,
) {
    @Composable
    operator fun invoke(rowScope: LazyItemScope) {
        if (kind == 0) {
            SectionHeader(client)
        } else {
            Column {
                SectionBody(client)
                // The spacer separates the body from whatever item follows it.
                Spacer(Modifier.height(14.dp))
            }
        }
    }
}
