package app.rules

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.main.MainViewModel
import app.ui2.LocalStrings
import androidx.compose.material3.Text
import app.ui2.AppTextStyles
import com.sybenix.app.data.AppState

@Composable
fun RulesScreen(vm: MainViewModel, state: AppState, listState: LazyListState) {
    Column(Modifier.fillMaxSize()) {
        Text(LocalStrings.current.rulesLabel(), style = AppTextStyles.title)
    }
}
