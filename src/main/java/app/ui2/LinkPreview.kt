/*
 * Shows link previews in two places: a bar above the message being composed and a clickable card
 * for a link. rememberLinkPreview finds the first URL in the draft body, asks the view model for
 * its preview once per active URL and stores the answer in the shared previewCache;
 * DraftLinkPreview then draws the DraftState it returns. Both views decode the base64 thumbnail
 * through decodeThumbnail, which decodes again only when the string changes. The card picks a big,
 * small or text-only layout from whether a thumbnail decoded and from the reported image size.
 */
package app.ui2

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sybenix.app.data.LinkPreview
import app.main.MainViewModel
import app.ui2.LinkExtractor.extractUrls
import app.ui2.LinkExtractor.hostOf
import kotlin.math.max

/** One cached preview per url, observable by composition. */
val previewCache = mutableStateMapOf<String, LinkPreview?>()

/** Decodes a base64 thumbnail; null when absent or undecodable. */
@Composable
fun decodeThumbnail(base64: String?): ImageBitmap? =
    remember(base64) {
      if (base64 == null) null
      else
          runCatching {
                // Malformed base64 throws here and is caught by runCatching; bytes that are not an
                // image make decodeByteArray return null, so both cases give null.
                val bytes = Base64.decode(base64, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
              }
              .getOrNull()
    }

/** Preview bar for the first link of the message being composed, with a close action. */
@Composable
fun DraftLinkPreview(state: DraftState) {
  val strings = LocalStrings.current
  val preview = state.preview
  // With a cached null preview and no loading, the bar disappears completely instead of showing an
  // empty row.
  if (preview == null && !state.loading) return
  // While loading, preview is null, so no thumbnail is drawn and the loading text fills the
  // column.
  val image = decodeThumbnail(preview?.image)
  Row(
      modifier =
          Modifier.fillMaxWidth()
              .background(ColorPalette.tint1)
              .padding(start = 12.dp, top = 8.dp, end = 4.dp)
              .testTag("draft-link"),
      verticalAlignment = Alignment.CenterVertically
  ) {
    Box(Modifier.width(3.dp).height(40.dp).background(ColorPalette.tint6))
    Spacer(Modifier.width(10.dp))
    image?.let {
      Image(it, null, Modifier.size(40.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
      Spacer(Modifier.width(10.dp))
    }
    Column(Modifier.weight(1f)) {
      if (preview != null) {
        val title =
            when {
              // The first non-blank field wins: with an empty title and description, the host is
              // shown on both lines.
              preview.title.isNotBlank() -> preview.title
              preview.description.isNotBlank() -> preview.description
              else -> hostOf(preview.url)
            }
        Text(
            title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = adjustedStyle(AppTextStyles.title.copy(fontSize = 14.sp))
        )
        Text(
            hostOf(preview.url),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = AppTextStyles.caption.copy(fontSize = 12.sp)
        )
      } else {
        Text(strings.loadingPreview(), style = AppTextStyles.caption)
      }
    }
    // The dismiss callback comes from rememberLinkPreview and marks the current link as hidden.
    IconAction("ui_close", alpha = 0.6f, onClick = { state.onDismiss() })
  }
}

/** Card preview of a link; a click opens the link. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LinkPreviewCard(preview: LinkPreview, onLongClick: () -> Unit) {
  val uriHandler = LocalUriHandler.current
  val image = decodeThumbnail(preview.image)
  val size =
      when {
        image == null -> PreviewSize.None
        // Big needs width at least 300, a positive height and width at least 1.3 times height. For
        // example, 600x400 is Big because 600 ≥ 520, while 400x400 and 200x100 are Small.
        preview.width >= 300 && preview.height > 0 && preview.width >= preview.height * 1.3 -> PreviewSize.Big
        else -> PreviewSize.Small
      }
  Column(
      modifier =
          Modifier.width(260.dp)
              .clip(RoundedCornerShape(12.dp))
              .background(Color(0x33000000))
              .combinedClickable(onLongClick = onLongClick, onClick = { uriHandler.openUri(preview.url) })
              .testTag("link-card")
  ) {
    if (size == PreviewSize.Big && image != null) {
      // A wide image is clamped: 1200x300 gives 4.0, which is cut to 2.4, and a square source
      // can't reach here below 1.3.
      val ratio = (preview.width.toFloat() / max(1, preview.height)).coerceIn(1.3f, 2.4f)
      Image(
          image,
          null,
          Modifier.fillMaxWidth().aspectRatio(ratio).background(Color(0xFF0B0C12)),
          contentScale = ContentScale.Crop
      )
    }
    // The Big layout also falls into the else branch below, so its text appears under the image;
    // None uses the same branch and shows only text.
    if (size == PreviewSize.Small && image != null) {
      Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(image, null, Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
        Spacer(Modifier.width(10.dp))
        LinkPreviewText(preview, Modifier.weight(1f))
      }
    } else {
      LinkPreviewText(preview, Modifier.padding(start = 10.dp, end = 10.dp, top = 8.dp, bottom = 9.dp))
    }
  }
}

/**
 * Title and description each take up to two lines and are omitted when blank; the host line is
 * always shown.
 */
@Composable
fun LinkPreviewText(preview: LinkPreview, modifier: Modifier) {
  Column(modifier) {
    if (preview.title.isNotBlank()) {
      Text(
          preview.title,
          maxLines = 2,
          overflow = TextOverflow.Ellipsis,
          style = adjustedStyle(AppTextStyles.title.copy(fontSize = 14.sp, lineHeight = 18.sp))
      )
    }
    if (preview.description.isNotBlank()) {
      Text(
          preview.description,
          modifier = Modifier.padding(top = 2.dp),
          maxLines = 2,
          overflow = TextOverflow.Ellipsis,
          style =
              adjustedStyle(
                  AppTextStyles.caption.copy(
                      color = ColorPalette.onSurface.copy(alpha = 0.8f),
                      fontSize = 12.sp,
                      lineHeight = 16.sp
                  )
              )
      )
    }
    Text(
        hostOf(preview.url),
        modifier = Modifier.padding(top = 2.dp),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = AppTextStyles.caption.copy(fontSize = 11.sp)
    )
  }
}

/** Tracks the body's first link and its cached preview; a dismissed link stays hidden. */
@Composable
fun rememberLinkPreview(vm: MainViewModel, body: String): DraftState {
  // Keyed on body, so the URL search runs again only when the text changes.
  val url = remember(body) { extractUrls(body).firstOrNull() }
  // Holds the URL the user closed; it lasts across edits, so typing more text does not bring the
  // bar back.
  val dismissed = remember { mutableStateOf<String?>(null) }
  val isBlank = body.isBlank()
  // Clearing happens when the body becomes blank, so the same link pasted into a fresh message
  // previews again.
  LaunchedEffect(isBlank) {
    if (isBlank) dismissed.value = null
  }
  val activeUrl = if (url != null && url != dismissed.value) url else null
  LaunchedEffect(activeUrl) {
    // A link the server has no preview for is cached as null, so the bar stops loading; a failed
    // request caches nothing. The fetch runs again only when activeUrl changes.
    if (activeUrl != null) vm.fetchLinkPreview(activeUrl).let { if (it != null || vm.isOnline()) previewCache[activeUrl] = it }
  }
  val preview = if (activeUrl != null) previewCache[activeUrl] else null
  // Offline, an uncached link counts as not loading, so the bar stays hidden instead of spinning.
  val loading = activeUrl != null && !previewCache.containsKey(activeUrl) && vm.isOnline()
  // The extracted url is stored, so activeUrl becomes null on the next composition.
  return DraftState(preview, loading) { dismissed.value = url }
}
