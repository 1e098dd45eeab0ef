package app.social

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.main.MainViewModel
import androidx.compose.material3.Text
import app.ui2.AppTextStyles

@Composable
fun GarageScreen(vm: MainViewModel, edit: Boolean) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}
