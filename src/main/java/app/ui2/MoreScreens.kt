package app.ui2

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.main.MainViewModel
import com.sybenix.app.data.AppState

@Composable
fun SettingsSectionScreen(vm: MainViewModel, section: String) {
    Column(Modifier.fillMaxSize()) {
        Text(section, style = AppTextStyles.title)
    }
}

@Composable
fun AccountScreen(vm: MainViewModel) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}

@Composable
fun PrivacyScreen(vm: MainViewModel) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}

@Composable
fun VehicleDetailsScreen(vm: MainViewModel, id: Int) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}

@Composable
fun ShopScreen(vm: MainViewModel) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}

@Composable
fun WalletScreen(vm: MainViewModel) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}

@Composable
fun ExtensionScreen(vm: MainViewModel, state: AppState?, extension: String) {
    Column(Modifier.fillMaxSize()) {
        Text(extension, style = AppTextStyles.title)
    }
}
