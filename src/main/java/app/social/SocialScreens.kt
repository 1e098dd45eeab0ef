package app.social

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.main.MainViewModel
import app.ui2.LocalStrings
import androidx.compose.material3.Text
import app.ui2.AppTextStyles

@Composable
fun ProfileScreen(vm: MainViewModel, userId: Int?, isTab: Boolean, listState: LazyListState = rememberLazyListState()) {
    Column(Modifier.fillMaxSize()) {
        Text(LocalStrings.current.profileLabel(), style = AppTextStyles.title)
    }
}

@Composable
fun RelationsScreen(vm: MainViewModel, userId: Int, kind: String) {
    Column(Modifier.fillMaxSize()) {
        Text(kind, style = AppTextStyles.title)
    }
}

@Composable
fun FriendsScreen(vm: MainViewModel) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}

@Composable
fun SearchScreen(vm: MainViewModel) {
    Column(Modifier.fillMaxSize()) {
        Text(LocalStrings.current.searchUsers(), style = AppTextStyles.title)
    }
}

@Composable
fun NotificationsScreen(vm: MainViewModel) {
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

@Composable
fun EventScreen(vm: MainViewModel, id: Int) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}

@Composable
fun GarageScreen(vm: MainViewModel, edit: Boolean) {
    Column(Modifier.fillMaxSize()) {
        Text("", style = AppTextStyles.title)
    }
}
