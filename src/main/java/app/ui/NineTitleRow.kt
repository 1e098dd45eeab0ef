package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.main.ValueFormatter
import app.ui2.AppTextStyles
import app.ui2.ColorPalette
import app.ui2.LocalStrings
import com.sybenix.app.data.NineTitle
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/** A title's row: its name and the holder's value, or "unclaimed" while nobody holds it. */
@Composable
fun NineTitleRow(title: NineTitle) {
    val s = LocalStrings.current
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(s.titleFor(title.key), Modifier.weight(1f), style = AppTextStyles.body)
        val value = title.value
        Text(
            if (value != null && title.holder != null) s.formatTitleValue(title.key, ValueFormatter.formatCompact(value)) else s.unclaimedLabel(),
            style = AppTextStyles.caption.copy(color = ColorPalette.muted)
        )
    }
}

/** An ISO instant ([iso]) as a medium date in the device's zone; the text itself when it doesn't parse. */
fun formatInstantDate(iso: String, userId: Int?): String =
    runCatching {
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withZone(ZoneId.systemDefault()).format(Instant.parse(iso))
    }.getOrDefault(iso)
