/*
 * Packs fifteen branches, cases 0 to 13 and a fallback, into one two-argument function object.
 * caseIndex is fixed at construction and picks the branch that invoke runs, and the three captured
 * values are cast to whatever that branch expects. Most branches cast input to H0.p_2 and pass it
 * with an H0.d_2.b0 value to a composable. Case 1 checks microphone and camera permissions and
 * case 6 writes new bounds into a SoundDraft, and only these two read extra. invoke always returns
 * Unit, and a value of the wrong type for its branch throws ClassCastException at the cast.
 */
package app.ui2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.actions.ActionPanels
import app.ui3.ActionWidgets
import app.ui3.CommonUtilsKt
import app.events.EventViews
import app.main.MainViewModel
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.Event
import com.sybenix.app.data.Post
import com.sybenix.app.data.Story

//  Two-argument lambda that dispatches on a case index.
//  Captures three values; most cases render a composable with them.
class DispatchingLambda private constructor(
    val caseIndex: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?
) : (Any?, Any?) -> Any? {

    /**
     * This form takes the state second but stores it as tertiary, which is where cases 1 and 6
     * read their MutableState from.
     */
    constructor(caseIndex: Int, state: MutableState<Any?>, primary: Any?, secondary: Any?) :
        this(caseIndex, primary, secondary, state)

    // The fourth argument is not used.
    @Suppress("UNUSED_PARAMETER")
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, ignored: Int, caseIndex: Int) :
        this(caseIndex, primary, secondary, tertiary)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?, extra: Any?): Any? {
        // caseIndex never changes after construction, so a given instance always takes the same
        // branch.
        when (caseIndex) {
            0 -> AppScreens.renderDestination(
                primary as MainViewModel,
                secondary as AppState,
                tertiary as UserIdentity,
                input as H0.p_2, H0.d_2.b0(65)
            )

            1 -> {
                val needsCam = input as Boolean
                val onCamReady = extra as Function1<Any?, Unit>
                val ctx = primary as Context
                // RECORD_AUDIO is always checked, but CAMERA only when needsCam is true. For
                // example, needsCam false with audio granted and camera denied leaves missing
                // empty.
                val missing = buildList {
                    if (ContextCompat.checkSelfPermission(
                            ctx, Manifest.permission.RECORD_AUDIO
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        add(Manifest.permission.RECORD_AUDIO)
                    }
                    if (needsCam &&
                        ContextCompat.checkSelfPermission(
                            ctx, Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        add(Manifest.permission.CAMERA)
                    }
                }
                // An empty list does not mean the camera is granted, because the callback gets a
                // fresh CAMERA check; the example above therefore calls onCamReady(false).
                if (missing.isEmpty()) {
                    onCamReady(
                        ContextCompat.checkSelfPermission(
                            ctx, Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    )
                } else {
                    (tertiary as MutableState<Any?>).value = onCamReady
                    // The callback is stored in the tertiary state before the array is handed to
                    // secondary's U, so it is already in place when that call runs.
                    val arr = missing.toTypedArray()
                    (secondary as e.i_2).U(arr)
                }
            }

            // Cases 2 and 11 take their arguments in a different order from the others: the
            // H0.d_2.b0 value first and primary last.
            2 -> ActionWidgets.TagRow(
                H0.d_2.b0(385),
                tertiary as Function1<String, Unit>,
                input as H0.p_2,
                secondary,
                primary as List<Any?>
            )

            // Case 3 casts primary to String and is the only rendering branch that passes neither
            // a MainViewModel nor a function.
            3 -> ComponentsKt.StyledText(
                primary as String, secondary as z1.I_2,
                tertiary as T0.n_2, input as H0.p_2,
                H0.d_2.b0(1)
            )

            4 -> CommonUtilsKt.ActiveRulesPanel(
                primary as MainViewModel,
                secondary as Map<Any?, Any?>,
                tertiary as Function1<String, Unit>,
                input as H0.p_2, H0.d_2.b0(9)
            )

            5 -> EventViews.EventCard(
                primary as MainViewModel,
                secondary as Event,
                tertiary as () -> Unit,
                input as H0.p_2, H0.d_2.b0(9)
            )

            6 -> {
                val s = input as Long
                val e = extra as Long
                val pd = tertiary as MutableState<Any?>
                // The tertiary state is set to false before the draft callback runs, so it is
                // already false whatever that callback does.
                pd.value = false
                val originalDraft = secondary as SoundDraft
                // For example, s 1200 and e 4800 give a copy with startMs 1200 and endMs 4800, and
                // only those two named values are replaced.
                val updatedDraft = originalDraft.copy(
                    startMs = s,
                    endMs = e
                )
                val dropText = primary as Function1<SoundDraft, Unit>
                dropText.invoke(updatedDraft)
            }

            7 -> ActionWidgets.showUserPicker(
                primary as MainViewModel,
                secondary as () -> Unit,
                tertiary as Function1<List<Any?>, Unit>,
                input as H0.p_2, H0.d_2.b0(441)
            )

            8 -> CommonUtilsKt.PostItem(
                primary as MainViewModel,
                secondary as Post,
                tertiary as () -> Unit,
                input as H0.p_2, H0.d_2.b0(73)
            )

            9 -> ChatScreenKt.ConversationDetails(
                primary as MainViewModel,
                secondary as Conversation,
                tertiary as Function1<String, Unit>,
                input as H0.p_2, H0.d_2.b0(457)
            )

            10 -> SettingsScreens.SettingsContent(
                primary as MainViewModel,
                secondary as AppState,
                tertiary as String,
                input as H0.p_2,
                H0.d_2.b0(65)
            )

            11 ->
                SettingsScreens.SearchableList(
                    H0.d_2.b0(1),
                    tertiary as Function1<String, Unit>,
                    input as H0.p_2,
                    secondary as String,
                    primary as List<Any?>
                )

            12 -> StoryScreens.StoryItem(
                primary as MainViewModel,
                secondary as Story,
                tertiary as () -> Unit,
                input as H0.p_2, H0.d_2.b0(457)
            )

            13 -> StoryScreens.UserActions(
                primary as MainViewModel,
                secondary as () -> Unit,
                tertiary as () -> Unit,
                input as H0.p_2, H0.d_2.b0(441)
            )

            else -> ActionPanels.ActionPanel(
                primary as Function1<Any?, Unit>,
                secondary as Function1<String, Unit>,
                tertiary as Function2<Any?, Any?, Any?>,
                input as H0.p_2, H0.d_2.b0(7)
            )
        }
        // Any caseIndex outside 0 to 13, negative values included, reaches ActionPanel, and every
        // branch ends here with Unit.
        return Unit
    }
}
