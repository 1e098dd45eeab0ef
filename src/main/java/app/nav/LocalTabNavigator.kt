package app.nav

import androidx.compose.runtime.staticCompositionLocalOf
import app.ui2.TabNavigator

/** The navigator of the main tabs, provided by MainTabs. */
val LocalTabNavigator = staticCompositionLocalOf<TabNavigator> { error("No TabNavigator provided") }
