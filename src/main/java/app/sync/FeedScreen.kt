package app.sync

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.main.MainViewModel
import app.ui2.LocalStrings
import androidx.compose.material3.Text
import app.ui2.AppTextStyles

@Composable
fun FeedScreen(vm: MainViewModel, listState: LazyListState) {
    Column(Modifier.fillMaxSize()) {
        Text(LocalStrings.current.feedLabel(), style = AppTextStyles.title)
    }
}
