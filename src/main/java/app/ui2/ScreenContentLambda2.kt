/*
 * Holds one of ten drawing routines, picked by kind, and runs it when invoked with a composer and
 * change flags. Kinds 0 to 8 each expect particular types in obj and payload. These are cast
 * without checks, so a mismatched pair fails with ClassCastException at draw time. Any other kind
 * draws a tab icon. Click handlers created inside a branch are stored through composer.f0 and
 * reused from composer.L() until their guard fires.
 */
package app.ui2

import androidx.compose.foundation.layout.d_2
import app.ui2.StoryCardAction
import app.call.CallView
import app.compose.ComposeHelpers
import app.main.MainViewModel
import app.main.ViewModelAction
import app.ui.triggers.TriggerUtils
import com.sybenix.app.data.AppState
import com.sybenix.app.data.MediaItem
import com.sybenix.app.data.Profile
import com.sybenix.app.data.Story

/** Composable content chosen by [kind]; [obj] and [payload] hold the values it works on. */
class ScreenContentLambda2(
    val obj: Any?,
    val kind: Int,
    val payload: Any?,
) : E6.e_2 {
    /**
     * Puts viewModel in obj and strings in payload with kind 6, matching the casts the ghost
     * button branch makes.
     */
    constructor(strings: MessageStrings, viewModel: MainViewModel) : this(viewModel, 6, strings)

    /**
     * Every branch first tests (flags and 3) == 2 together with composer.C(); when both hold, only
     * composer.P() runs. Every path returns q6.z_2.a.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as H0.p_2
        val flags = (changedArg as Number).toInt()
        when (kind) {
            // Kind 0 passes the MainViewModel in obj and the CallView in payload to
            // renderActiveCall.
            0 -> {
                if ((flags and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val callView = payload as CallView
                    renderActiveCall(obj as MainViewModel, callView, composer, 72)
                }
            }

            // Kind 1 turns the MediaItem in payload into an image source with rememberMediaLabel
            // and shows it with RemoteImage.
            1 -> {
                if ((flags and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val mi = payload as MediaItem
                    val str = rememberMediaLabel(obj as MainViewModel, mi, true, composer, 392)
                    RemoteImage(
                        str,
                        d_2.c,
                        null, null,
                        composer,
                        48, 12
                    )
                }
            }

            // For kind 2, obj must itself be an E6.e_2. It is invoked inside the block before the
            // payload text, so its output comes first.
            2 -> {
                if ((flags and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val alignment = T0.b_2.c0
                    val modifier = T0.n_2.b
                    val measurePolicy = p0.g0_2.b(p0.j.a, alignment, composer, 48)

                    val hash = composer.P
                    val localMap = composer.n()
                    val materialized = T0.a.c(composer, modifier)

                    val nodeFactory = q1.j.b
                    // composer.Z() here and composer.q(true) after the text bracket both the
                    // nested content and the label.
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }

                    H0.d_2.X(q1.j.f, composer, measurePolicy)
                    H0.d_2.X(q1.j.e, composer, localMap)

                    val setHash = q1.j.g

                    if (composer.O || composer.L() != hash) {
                        R0.y_2.s(hash, composer, hash, setHash)
                    }
                    H0.d_2.X(q1.j.d, composer, materialized)

                    (obj as E6.e_2).invoke(composer, 0)

                    val style = ListScreens.labelStyle
                    val text = payload as String
                    TextComposable(text, style, composer)

                    composer.q(true)
                }
            }

            // Kind 3 opens the trigger pager at the index currently held in MediaSelection.index,
            // whose value must be a Number.
            3 -> {
                if ((flags and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val index = (MediaSelection.index.value as Number).toInt()
                    composer.V(2085118275)

                    var remembered = composer.L()

                    // This branch has no change key: DefaultProvider(2) is built only when
                    // composer.L() returns the H0.l_2.a value, and is reused after that.
                    if (remembered === H0.l_2.a) {
                        remembered = DefaultProvider(2)
                        composer.f0(remembered)
                    }

                    val action = remembered as E6.a
                    composer.q(false)

                    val list = payload as List<*>

                    TriggerUtils.TriggerPagerContent(
                        obj as MainViewModel,
                        list,
                        index,
                        action,
                        composer,
                        3072
                    )
                }
            }

            // Kinds 4 and 8 draw the same kind of thumbnail: one from a ViewerItem's media, the
            // other from a Story's media, each resolved through MainViewModel.resolveUrl.
            4 -> {
                if ((flags and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val thumb = (payload as ViewerItem).media.thumb
                    val url = (obj as MainViewModel).resolveUrl(thumb)

                    RemoteImage(
                        url,
                        d_2.c,
                        o1.i_2.b,
                        null,
                        composer,
                        432, 8
                    )
                }
            }

            // For kind 5, obj is a Profile: blocked profiles get blockedLabel in tint7, others get
            // notBlockedLabel in tint10.
            5 -> {
                if ((flags and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val isBlocked = (obj as Profile).isBlocked
                    val str = payload as MessageStrings
                    D0.u1_2.b(
                        if (isBlocked) str.blockedLabel() else str.notBlockedLabel(),
                        null,
                        0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(
                            AppTextStyles.titleStyle,
                            if (isBlocked) ColorPalette.tint7 else ColorPalette.tint10,
                            0L, null, null, 0L, 0L, null, 16777214
                        ),
                        composer,
                        0, 0, 65534
                    )
                }
            }

            // Kind 6 draws a full-width ghost-themed ActionButton. Its handler is
            // ViewModelAction(viewModel, 7), rebuilt whenever composer.i(viewModel) returns true.
            6 -> {
                if ((flags and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val label = (payload as MessageStrings).ghostActionLabel()
                    val fillWidth = d_2.c(T0.n_2.b, 1.0F)
                    val ghost = ThemeConfig.Ghost
                    composer.V(-377754505)

                    val viewModel = obj as MainViewModel
                    val changed = composer.i(viewModel)
                    var remembered = composer.L()

                    if (changed || remembered === H0.l_2.a) {
                        remembered = ViewModelAction(viewModel, 7)
                        composer.f0(remembered)
                    }

                    val action = remembered as E6.a
                    composer.q(false)

                    ActionButton(label, fillWidth, ghost, action, composer, 432, 0)
                }
            }

            // For kind 7, the HighlightedRows in payload is both the key checked with composer.i
            // and the argument of StoryCardAction(12, rows).
            7 -> {
                if ((flags and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    composer.V(-1576766335)
                    val rows = payload as HighlightedRows
                    val changed = composer.i(rows)
                    var remembered = composer.L()

                    if (changed || remembered === H0.l_2.a) {
                        remembered = StoryCardAction(12, rows)
                        composer.f0(remembered)
                    }

                    val action = remembered as E6.a
                    composer.q(false)
                    StoryScreens.highlightedRows(
                        obj as MainViewModel,
                        rows,
                        action,
                        composer,
                        8
                    )
                }
            }

            8 -> {
                if ((flags and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val thumb = (payload as Story).media.thumb
                    val url = (obj as MainViewModel).resolveUrl(thumb)
                    RemoteImage(
                        url,
                        d_2.c,
                        o1.i_2.b,
                        null,
                        composer,
                        432, 8
                    )
                }
            }

            else -> {
                // Any kind outside 0 to 8 lands here: obj must be an AppState and payload a
                // String, drawn as a tab icon at size 20.
                if ((flags and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val f = 20.0f
                    val appState = obj as AppState
                    val str = payload as String
                    ComposeHelpers.tabIcon(appState, str, f, 1.0f, composer, 3456)
                }
            }
        }
        return q6.z_2.a
    }

    /**
     * Draws text with a fixed set of arguments in which only the text and style vary; its one
     * caller is the kind 2 branch.
     */
    private fun TextComposable(text: String, style: z1.I_2, composer: H0.p_2) {
        D0.u1_2.b(
            text,
            null,
            0L,
            0L,
            0L,
            null,
            0L,
            0,
            false,
            0,
            0,
            style,
            composer,
            0,
            1572864,
            65534
        )
    }
}
