/*
 * Renders the body of a decay detail sheet as a function object whose invoke takes a sheet scope,
 * a composer and a change mask. It reads the current DecayDetail from detailState and shows one of
 * four things: a loading view, an empty-detail message, a fixed-height placeholder, or the full
 * layout of header, source card, amount, status notes and action buttons. Each composer.V group it
 * opens is closed by composer.q(false) on every branch, and each layout node opened with
 * composer.Z is closed with composer.q(true), so these calls must stay paired. Click actions are
 * built from the constructor's store, scope, callbacks and state holders, and are reused until the
 * inputs they compare change.
 */
package ui

import callbacks.CallbackAction
import com.sybenix.app.data.DecayDetail
import core.AppStore
import core.Formats
import icons.Icons

/**
 * Body of the decay detail sheet: source header, source card, amount, notes
 * and the actions that apply to the shown decay.
 */
class DecayDetailSheetContent(
    val store: AppStore,
    val strings: Strings,
    val onClose: () -> Unit,
    val navigator: Navigator,
    val scope: U6.c_2,
    val onReport: ((DecayDetail) -> Unit)?,
    val removeEnabled: Boolean,
    val onRemoved: () -> Unit,
    val detailState: H0.c0_2<DecayDetail?>,
    val loadedState: H0.c0_2<Boolean>,
    val pendingState: H0.g0_2<Boolean>,
    val showSourceState: H0.c0_2<Boolean>,
    val confirmRemoveState: H0.c0_2<Boolean>,
) : (p0.v_2, H0.p_2, Int) -> Unit {

    override fun invoke(sheetScope: p0.v_2, composer: H0.p_2, changed: Int) {
        // The body is skipped through composer.P() only when changed masked with 0x11 equals 16
        // and composer.C() returns true. For changed = 16 the masked value is 16, so the check
        // goes on to composer.C(). For changed = 17 it is 17, so the body always runs.
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val detail = detailState.value
            // This group is closed on both paths: at the end of the null branch, and at once at
            // the start of the non-null branch, before any layout node is opened.
            composer.V(1329689398)
            // The value from T0.n_2.b is the first argument of every size, clip and background
            // chain below.
            val base = T0.n_2.b
            if (detail == null) {
                // With no detail, loadedState.value picks the case. True shows the loading view
                // while store.isLoaded() is false, and the empty-detail message with the
                // "calendar" icon name once it is true. False shows the placeholder.
                if (loadedState.value) {
                    composer.V(-1729265257)
                    if (!store.isLoaded()) {
                        composer.V(1329691077)
                        EmptyStates.loading(0, composer)
                    } else {
                        composer.V(1329691747)
                        EmptyStates.message(strings.emptyDetailText(), null, "calendar", composer, 384, 2)
                    }
                    // Two closes are needed: the first ends whichever inner group the isLoaded
                    // check opened, the second ends the group opened just before that check.
                    composer.q(false)
                    composer.q(false)
                } else {
                    // Placeholder while the detail is still loading.
                    composer.V(1329693794)
                    // The placeholder is full width (fraction 1.0f) and 160f tall.
                    p0.p_2.a(
                        androidx.compose.foundation.layout.d_2.e(
                            androidx.compose.foundation.layout.d_2.c(base, 1.0f),
                            160f
                        ), composer, 6
                    )
                    composer.q(false)
                }
                composer.q(false)
            } else {
                composer.q(false)
                // Only an exact kind of "group" selects the group layout; any other kind,
                // including null, falls to the user layout.
                val isGroup = detail.kind == "group"
                val centerVertically = T0.b_2.c0
                val rowArrangement = p0.j.a

                // Header row: icon spacer and title column.
                val headerPolicy = p0.g0_2.b(rowArrangement, centerVertically, composer, 48)
                // Every layout node below follows the same order. It reads composer.P and
                // composer.n(), builds the node modifier and calls composer.Z. It then calls
                // composer.m(nodeFactory) when composer.O is true, or composer.i0() otherwise.
                // Last it applies the measure policy, locals, key hash and modifier. The key hash
                // setter runs only when composer.O is true or composer.L() differs from the key
                // read first.
                val headerKey = composer.P
                val headerLocals = composer.n()
                val headerModifier = T0.a.c(composer, base)
                val nodeFactory = q1.j.b
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                val setMeasurePolicy = q1.j.f
                H0.d_2.X(setMeasurePolicy, composer, headerPolicy)
                val setLocals = q1.j.e
                H0.d_2.X(setLocals, composer, headerLocals)
                val setKeyHash = q1.j.g
                if (composer.O || composer.L() != headerKey) {
                    R0.y_2.s(headerKey, composer, headerKey, setKeyHash)
                }
                val setModifier = q1.j.d
                H0.d_2.X(setModifier, composer, headerModifier)
                A4.g_2.J(56, composer, 6, 0)
                // 14f goes both to the title column modifier and to the card clip shape, so
                // changing it affects both.
                val cornerRadius = 14f
                val titleColumnModifier = m.x.c(base, cornerRadius, composer, 1.0f)
                val columnArrangement = p0.j.c
                val start = T0.b_2.e0
                val titlePolicy = p0.t_2.a(columnArrangement, start, composer, 0)
                val titleKey = composer.P
                val titleLocals = composer.n()
                val titleModifier = T0.a.c(composer, titleColumnModifier)
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                H0.d_2.X(setMeasurePolicy, composer, titlePolicy)
                H0.d_2.X(setLocals, composer, titleLocals)
                if (composer.O || composer.L() != titleKey) {
                    R0.y_2.s(titleKey, composer, titleKey, setKeyHash)
                }
                H0.d_2.X(setModifier, composer, titleModifier)
                Widgets.kicker(strings.decayKicker(), null, 0L, composer, 0, 6)
                val userName = detail.userName
                // Groups show groupTitle. Users show strings.userHandle, with a null userName
                // replaced by "?". This title does not check isPrivate, unlike the source line in
                // the card.
                D0.u1_2.b(
                    if (isGroup) detail.groupTitle else strings.userHandle(userName ?: "?"),
                    null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    z1.I_2.b(TextStyles.title, 0L, G6.a.I(22), null, null, 0L, G6.a.I(26), null, 16646141),
                    composer, 0, 0, 65534
                )
                // This closes the title column and the next close ends the header row, so the
                // decay text sits in the row after the column.
                composer.q(true)
                // The formatted value is prefixed with the Unicode minus sign, so a formatted text
                // of "3" shows as "−3" in Palette.negative.
                val decayText = "\u2212" + Formats.toText(Formats.format("dec", detail.decayValue))
                val displayStyle = TextStyles.display
                val decaySize = G6.a.I(24)
                D0.u1_2.b(
                    decayText, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    z1.I_2.b(displayStyle, Palette.negative, decaySize, null, null, 0L, 0L, null, 16777212),
                    composer, 0, 0, 65534
                )
                composer.q(true)

                // Source card: group icon or user avatar with name and time.
                val clippedCard = c4.y_2.y(androidx.compose.foundation.layout.d_2.c(base, 1.0f), w0.e_2.b(cornerRadius))
                val surface = Palette.surface
                val rectangle = a1.p_2.a
                val cardBackground = androidx.compose.foundation.a.b(clippedCard, surface, rectangle)
                val user = detail.user
                val groupId = detail.groupId
                val groupKey = detail.groupKey
                // Card clicks are enabled for a group only when both groupKey and groupId are
                // non-null, and for a user only when user is non-null. The action is built either
                // way; only this flag is passed to androidx.compose.foundation.a.g.
                val cardClickable = if (isGroup) groupKey != null && groupId != null else user != null
                composer.V(1329722413)
                // Kotlin's or on Boolean does not short-circuit, so every comparison call runs on
                // each pass, even after one has reported a change.
                val cardClickChanged = composer.g(onClose) or composer.h(isGroup) or composer.g(detail) or
                    composer.g(navigator)
                var cardClick = composer.L()
                val empty = H0.l_2.a
                // The stored action is reused unless an input changed or the stored value is, by
                // identity, the H0.l_2.a marker. In either of those cases a new SourceCardAction
                // is built and passed to composer.f0.
                if (cardClickChanged || cardClick === empty) {
                    cardClick = SourceCardAction(onClose, isGroup, detail, navigator, 1)
                    composer.f0(cardClick)
                }
                @Suppress("UNCHECKED_CAST")
                val onCardClick = cardClick as () -> Unit
                composer.q(false)
                val cardModifier = androidx.compose.foundation.layout.a.j(
                    androidx.compose.foundation.a.g(cardBackground, cardClickable, null, onCardClick, 6),
                    12f
                )
                val cardPolicy = p0.g0_2.b(rowArrangement, centerVertically, composer, 48)
                val cardKey = composer.P
                val cardLocals = composer.n()
                val cardNodeModifier = T0.a.c(composer, cardModifier)
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                H0.d_2.X(setMeasurePolicy, composer, cardPolicy)
                H0.d_2.X(setLocals, composer, cardLocals)
                if (composer.O || composer.L() != cardKey) {
                    R0.y_2.s(cardKey, composer, cardKey, setKeyHash)
                }
                H0.d_2.X(setModifier, composer, cardNodeModifier)
                // Groups get a 32f box clipped with radius 9f that holds an accent-tinted
                // "ui_group" icon of size 18f. Users get an avatar only when user is non-null. A
                // user detail without a user object shows no leading view, yet its group is still
                // opened and closed.
                if (isGroup) {
                    composer.V(1971541621)
                    val iconBoxModifier = androidx.compose.foundation.a.b(
                        c4.y_2.y(androidx.compose.foundation.layout.d_2.j(base, 32f), w0.e_2.b(9f)),
                        surface, rectangle
                    )
                    val boxPolicy = p0.p_2.e(T0.b_2.W, false)
                    val boxKey = composer.P
                    val boxLocals = composer.n()
                    val boxModifier = T0.a.c(composer, iconBoxModifier)
                    composer.Z()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(setMeasurePolicy, composer, boxPolicy)
                    H0.d_2.X(setLocals, composer, boxLocals)
                    if (composer.O || composer.L() != boxKey) {
                        R0.y_2.s(boxKey, composer, boxKey, setKeyHash)
                    }
                    H0.d_2.X(setModifier, composer, boxModifier)
                    val accent = Palette.accent
                    Icons.icon("ui_group", 18f, null, 0.0f, a1.u_2(accent), composer, 54, 12)
                    composer.q(true)
                    composer.q(false)
                } else {
                    composer.V(988448028)
                    if (user != null) {
                        Widgets.avatar(user.name, user.avatarUrl, 32f, composer, 384)
                    }
                    composer.q(false)
                }
                val infoColumnModifier = m.x.c(base, 10f, composer, 1.0f)
                val infoPolicy = p0.t_2.a(columnArrangement, start, composer, 0)
                val infoKey = composer.P
                val infoLocals = composer.n()
                val infoModifier = T0.a.c(composer, infoColumnModifier)
                composer.Z()
                if (composer.O) {
                    composer.m(nodeFactory)
                } else {
                    composer.i0()
                }
                H0.d_2.X(setMeasurePolicy, composer, infoPolicy)
                H0.d_2.X(setLocals, composer, infoLocals)
                if (composer.O || composer.L() != infoKey) {
                    R0.y_2.s(infoKey, composer, infoKey, setKeyHash)
                }
                H0.d_2.X(setModifier, composer, infoModifier)
                val isPrivate = detail.isPrivate
                val sourceLine: String
                // For groups, the label is strings.groupName(groupKey), or strings.unknownGroup()
                // when groupKey is null. The suffix is empty when groupMeta is null, and otherwise
                // built from " · " and groupMetaText. Both go to A0.k_2.d. For users, a private
                // detail shows privateUserText instead of the handle.
                if (isGroup) {
                    val groupLabel = groupKey?.let { strings.groupName(it) } ?: strings.unknownGroup()
                    val metaSuffix = detail.groupMeta?.let { s.q_2.d(" \u00b7 ", strings.groupMetaText(it)) } ?: ""
                    sourceLine = A0.k_2.d(groupLabel, metaSuffix)
                } else {
                    sourceLine = if (isPrivate) strings.privateUserText() else strings.userHandle(userName ?: "?")
                }
                D0.u1_2.b(sourceLine, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, TextStyles.body, composer, 0, 0, 65534)
                val timeText = strings.timeAgo(detail.occurredAt)
                val captionStyle = TextStyles.caption
                D0.u1_2.b(timeText, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 65534)
                // These two closes end the info column and then the card row.
                composer.q(true)
                composer.q(true)

                // Amount meter and value.
                AmountViews.meter(detail.amount(), composer, 0)
                D0.u1_2.b(strings.amountLabel(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 65534)
                D0.u1_2.b(
                    AmountViews.format(detail.amount()), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    z1.I_2.b(displayStyle, 0L, G6.a.I(14), null, null, 0L, 0L, null, 16777213),
                    composer, 0, 0, 65534
                )

                // Status notes.
                composer.V(1329760517)
                // Each note has its own group that opens and closes even when the note is hidden,
                // so the groups stay paired whatever flags the detail carries.
                val isResolved = detail.isResolved
                if (isResolved) {
                    D0.u1_2.b(
                        strings.resolvedText(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(captionStyle, Palette.accent, 0L, null, null, 0L, 0L, null, 16777214),
                        composer, 0, 0, 65534
                    )
                }
                composer.q(false)
                composer.V(1329763308)
                if (isGroup && isPrivate) {
                    D0.u1_2.b(
                        strings.privateGroupText(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(captionStyle, Palette.accent, 0L, null, null, 0L, 0L, null, 16777214),
                        composer, 0, 0, 65534
                    )
                }
                composer.q(false)
                composer.V(1329766335)
                // mutedText receives groupKey as it is, which can be null for user details.
                if (detail.isMuted) {
                    D0.u1_2.b(
                        strings.mutedText(groupKey), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(captionStyle, Palette.warning, 0L, null, null, 0L, 0L, null, 16777214),
                        composer, 0, 0, 65534
                    )
                }
                composer.q(false)
                composer.V(1329770993)
                val canResolve = detail.canResolve
                val status = detail.status
                // The status note needs a non-null status and either isResolved or canResolve. A
                // detail with a status but both flags false shows nothing here.
                if (status != null && (isResolved || canResolve)) {
                    D0.u1_2.b(
                        strings.statusText(status), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(captionStyle, Palette.warning, 0L, null, null, 0L, 0L, null, 16777214),
                        composer, 0, 0, 65534
                    )
                }
                composer.q(false)

                // Resolve or undo action, only while no status is pending.
                composer.V(1329775809)
                // Buttons appear only when status is null. Then canResolve shows the hint and the
                // resolve button; failing that, isResolved shows the danger undo button; failing
                // both, an empty group is opened and closed. With a status set and canResolve
                // true, the status note shows and no button does.
                if (status == null) {
                    if (canResolve) {
                        composer.V(-1726577898)
                        D0.u1_2.b(strings.resolveHint(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 65534)
                        val resolveText = strings.resolveButton()
                        val buttonModifier = androidx.compose.foundation.layout.d_2.c(base, 1.0f)
                        composer.V(1329781090)
                        // The resolve action is rebuilt when scope, isGroup, detail, store or
                        // strings change. pendingState is passed to it but is not among the
                        // compared inputs.
                        val resolveChanged = composer.i(scope) or composer.h(isGroup) or composer.g(detail) or
                            composer.i(store) or composer.i(strings)
                        var resolveClick = composer.L()
                        if (resolveChanged || resolveClick === empty) {
                            val action = ResolveAction(scope, store, strings, isGroup, detail, pendingState)
                            composer.f0(action)
                            resolveClick = action
                        }
                        @Suppress("UNCHECKED_CAST")
                        val onResolve = resolveClick as () -> Unit
                        composer.q(false)
                        Widgets.button(resolveText, buttonModifier, null, onResolve, composer, 48, 4)
                        composer.q(false)
                    } else {
                        if (isResolved) {
                            composer.V(1329792880)
                            val undoText = strings.undoButton()
                            val buttonModifier = androidx.compose.foundation.layout.d_2.c(base, 1.0f)
                            val danger = ButtonStyle.Danger
                            composer.V(1329795174)
                            // Only scope and store are compared for the undo action, so a
                            // different detail alone keeps the stored UndoAction.
                            val undoChanged = composer.i(scope) or composer.i(store)
                            var undoClick = composer.L()
                            if (undoChanged || undoClick === empty) {
                                undoClick = UndoAction(scope, store, pendingState, 9)
                                composer.f0(undoClick)
                            }
                            @Suppress("UNCHECKED_CAST")
                            val onUndo = undoClick as () -> Unit
                            composer.q(false)
                            Widgets.button(undoText, buttonModifier, danger, onUndo, composer, 432, 0)
                            composer.q(false)
                        } else {
                            composer.V(-1725905973)
                            composer.q(false)
                        }
                    }
                }
                composer.q(false)

                composer.V(1329801921)
                // The view-source button needs canViewSource; for groups it also needs a non-null
                // groupKey, while user details need only the flag.
                if (detail.canViewSource && (!isGroup || groupKey != null)) {
                    val sourceText = strings.viewSourceButton()
                    val buttonModifier = androidx.compose.foundation.layout.d_2.c(base, 1.0f)
                    val ghost = ButtonStyle.Ghost
                    composer.V(1329806313)
                    var showSourceClick = composer.L()
                    // No inputs are compared here: a StateSetAction on showSourceState is built
                    // only when the stored value is the H0.l_2.a marker, and is reused after that.
                    if (showSourceClick === empty) {
                        showSourceClick = StateSetAction(showSourceState, 21)
                        composer.f0(showSourceClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onShowSource = showSourceClick as () -> Unit
                    composer.q(false)
                    Widgets.button(sourceText, buttonModifier, ghost, onShowSource, composer, 3504, 0)
                }
                composer.q(false)

                composer.V(1329807592)
                val report = onReport
                // The report button needs both a supplied onReport and detail.canReport; a null
                // onReport hides it whatever the flag.
                if (report != null && detail.canReport) {
                    val reportText = strings.reportButton()
                    val buttonModifier = androidx.compose.foundation.layout.d_2.c(base, 1.0f)
                    val ghost = ButtonStyle.Ghost
                    composer.V(1329810692)
                    val reportChanged = composer.g(report) or composer.g(detail)
                    var reportClick = composer.L()
                    if (reportChanged || reportClick === empty) {
                        reportClick = CallbackAction(report, 12, detail)
                        composer.f0(reportClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onReportClick = reportClick as () -> Unit
                    composer.q(false)
                    Widgets.button(reportText, buttonModifier, ghost, onReportClick, composer, 432, 0)
                }
                composer.q(false)

                // Removing a group decay asks for confirmation first.
                if (removeEnabled && isGroup && detail.canRemove && groupId != null && detail.ownerId != null) {
                    // Five checks must all pass: removeEnabled, a group kind, canRemove, and
                    // non-null groupId and ownerId. The label reads confirmRemoveState.value on
                    // each pass, showing removeButton while it is false and confirmRemoveButton
                    // once it is true.
                    val removeText = if (confirmRemoveState.value) strings.confirmRemoveButton() else strings.removeButton()
                    val buttonModifier = androidx.compose.foundation.layout.d_2.c(base, 1.0f)
                    val danger = ButtonStyle.Danger
                    composer.V(1329818489)
                    val scopeChanged = composer.i(scope)
                    // The RemoveAction is rebuilt when store, scope, detail, onRemoved or onClose
                    // change. It receives confirmRemoveState, the same state that chooses the
                    // label above.
                    val removeChanged = composer.i(store) or scopeChanged or composer.g(detail) or
                        composer.g(onRemoved) or composer.g(onClose)
                    var removeClick = composer.L()
                    if (removeChanged || removeClick === empty) {
                        val action = RemoveAction(scope, confirmRemoveState, store, detail, onRemoved, onClose, 1)
                        composer.f0(action)
                        removeClick = action
                    }
                    @Suppress("UNCHECKED_CAST")
                    val onRemove = removeClick as () -> Unit
                    composer.q(false)
                    // The danger style and full-width modifier match the undo button, so both
                    // destructive actions share one look.
                    Widgets.button(removeText, buttonModifier, danger, onRemove, composer, 432, 0)
                }
            }
        }
    }
}
