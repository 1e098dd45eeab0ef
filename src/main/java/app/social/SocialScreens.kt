package app.social

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.main.MainViewModel
import androidx.compose.material3.Text
import app.ui2.AppTextStyles

@Composable
fun ThreadScreen(vm: MainViewModel, id: Int) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}

@Composable
fun GroupScreen(vm: MainViewModel, id: Int) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}

@Composable
fun GroupsScreen(vm: MainViewModel) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}

