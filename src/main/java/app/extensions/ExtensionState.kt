package app.extensions

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.CatalogExtension

/** Shows [extension] as the server now has it in place of the copy in [state]. */
fun replaceExtension(state: MutableState<CatalogExtension?>, extension: CatalogExtension) {
    state.value = extension
}
