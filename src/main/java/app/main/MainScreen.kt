package app.main

import androidx.compose.runtime.Composable
import app.ui2.AppRoot
import app.ui2.AppTheme
import com.sybenix.app.MainActivity

/** The activity's root: the app's theme around its root screen. */
@Composable
fun MainScreen(activity: MainActivity) {
    AppTheme { AppRoot(activity.viewModelHolder) }
}
