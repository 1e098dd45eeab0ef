package app.anim

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.icons.AppIcon

/** The animated icon [name] at [size]; drawn as its icon tile. */
@Composable
@JvmName("AnimatedIcon")
fun AnimatedIcon(name: String, size: Dp, modifier: Modifier = Modifier) = AppIcon(name, size, modifier)
