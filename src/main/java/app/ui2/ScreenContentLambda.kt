/*
 * Renders one of ten content blocks through the single entry point a(scope, composer, changed),
 * choosing it by the kind fixed at construction. The blocks are a conversation card (0), a titled
 * group list (1), a tag sheet (2), a filter sheet (3), a search sheet (4), a LikeButton for a post
 * (5), two section headers (6, 7), release notes with a close button (8) and, for any other kind,
 * four tab actions for a TabItem. The constructors only store up to four arguments in primary,
 * secondary, tertiary and quaternary. Each branch of a casts those slots back to the types it
 * expects, so what a slot means depends on kind. Callbacks are kept across calls: the value from
 * dusk.L() is compared with H0.l_2.a, and a fresh object is stored with dusk.f0 only when it
 * matches or a tracked input reports a change.
 */
package app.ui2

import app.ui2.ActionSet
import app.common.LikeButton
import app.common.textSize
import app.core.Navigator
import app.core.formatTimestamp
import app.feed.PostCallbacks
import app.call.ReleaseNotes
import app.model.Scaffold
import app.tags.TagSelector
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.Post
import com.sybenix.app.data.TabItem
import java.util.Locale

/** Composable content blocks of several screens; [kind] selects the block. */
class ScreenContentLambda : E6.f_2<Any?, Any?, Any?, Any?> {
    /**
     * Set by the constructor: the fixed-kind constructors use 0, 1, 5, 7 or 2, and the two
     * constructors that take a kind store whatever they are given. Any value outside 0 to 8 falls
     * to the tab-action branch of a, which requires a TabItem in primary.
     */
    val kind: Int
    /**
     * Per kind this holds a Conversation (0), a nullable title (1), the state given to
     * StateCallbacks (2), a nullable initial filter String (3), the pick callback (4), a Post (5),
     * a section value (6, 7), a List of ReleaseNotes (8) or a TabItem (other). A wrongly typed
     * value fails with ClassCastException only when a runs.
     */
    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
    val quaternary: Any?

    constructor(conversation: Conversation, navigator: Navigator, strings: AppStrings, state: H0.c0_2<*>) {
        // Kind 0 keeps the card inputs; quaternary becomes the state handed to StateActions when
        // the edit icon is built.
        kind = 0
        primary = conversation
        secondary = navigator
        tertiary = strings
        quaternary = state
    }

    constructor(title: String?, strings: AppStrings, onSelect: E6.c_2<*, *>, groups: H0.c0_2<*>) {
        // Kind 1: a null title makes a fall back to strings.groupSheetTitle(), and groups is read
        // through its value as a nullable List.
        kind = 1
        primary = title
        tertiary = strings
        secondary = onSelect
        quaternary = groups
    }

    constructor(navigator: Navigator, post: Post, controller: FeedController, state: H0.c0_2<*>) {
        // Kind 5 keeps the post and the controller separately, so a rebuilds the post callback
        // only when the post changes and the dismiss callback only when the controller changes.
        kind = 5
        secondary = navigator
        primary = post
        tertiary = controller
        quaternary = state
    }

    constructor(strings: AppStrings, first: H0.c0_2<*>, second: H0.c0_2<*>, third: H0.c0_2<*>) {
        // The three states are stored out of parameter order, but a passes quaternary, primary,
        // secondary to SectionContent, so they reach it as first, second, third.
        kind = 7
        tertiary = strings
        quaternary = first
        primary = second
        secondary = third
    }

    constructor(strings: AppStrings, value: Any?, first: H0.c0_2<*>, second: H0.c0_2<*>, kind: Int) {
        // For caller-chosen kinds. Here the third argument goes to quaternary and the fourth to
        // secondary, the reverse of the overload below. When both trailing arguments are
        // statically H0.c0_2, Kotlin picks this more specific overload, so the same call shape can
        // fill the slots differently depending on the declared argument types.
        this.kind = kind
        tertiary = strings
        primary = value
        quaternary = first
        secondary = second
    }

    constructor(strings: AppStrings, value: Any?, second: Any?, third: Any?, kind: Int) {
        // Generic form for caller-chosen kinds: second goes to secondary and third to quaternary.
        // Kind 6 then passes primary, secondary, quaternary to SectionContent, which is value,
        // second, third in this constructor's order.
        this.kind = kind
        tertiary = strings
        primary = value
        secondary = second
        quaternary = third
    }

    constructor(strings: AppStrings, navigator: Navigator, first: H0.c0_2<*>, second: H0.c0_2<*>) {
        // Kind 2: primary holds the state wrapped by StateCallbacks for the done button, and
        // quaternary holds the tag state read by TagRowContent.
        kind = 2
        tertiary = strings
        secondary = navigator
        quaternary = first
        primary = second
    }

    /**
     * Every branch first tests the changed flags. When (flags and 0x11) equals 16 and dusk.C()
     * returns true, it calls only dusk.P() and emits nothing. For example, flags 18 gives 18 and
     * 0x11 = 16, so the skip depends on dusk.C(), while flags 17 gives 17 and always renders.
     * scope is never read, composer must be an H0.p_2 and changed a Number, or the casts throw.
     */
    override fun a(scope: Any?, composer: Any?, changed: Any?): Any? {
    // modifier is the base of every modifier chain below. empty is compared with dusk.L() before a
    // callback is created and stored with dusk.f0. unit is what each branch returns.
    val modifier = T0.n_2.b
    val empty = H0.l_2.a
    val unit = q6.z_2.a
    return when (kind) {
        0 -> run { val dusk = composer as H0.p_2; val flags = (changed as Number).toInt()
            if ((flags and 0x11) == 16 && dusk.C()) {
                dusk.P()
            } else {
                // padding is used both in the card's outer modifier chain and for the footer row,
                // so changing it moves both.
                val padding = 16f
                val cardModifier = c4.y_2.y(
                    androidx.compose.foundation.layout.d_2.e(
                        androidx.compose.foundation.layout.d_2.c(androidx.compose.foundation.layout.a.k(modifier, padding, 4f), 1.0f),
                        180f
                    ),
                    CardShape
                )
                // Card container node
                val topStart = T0.b_2.S
                // Each child node follows the same sequence. The code computes a policy, reads
                // dusk.P and dusk.n() and builds the node modifier, then calls dusk.Z(). Next it
                // calls dusk.m(nodeFactory) when dusk.O is true, otherwise dusk.i0(). Finally it
                // writes policy, locals, key and modifier through the shared setters. Each
                // dusk.Z() is later closed by a dusk.q(true).
                val cardPolicy = p0.p_2.e(topStart, false)
                val cardKey = dusk.P
                val cardLocals = dusk.n()
                val cardNodeModifier = T0.a.c(dusk, cardModifier)
                val nodeFactory = q1.j.b
                dusk.Z()
                if (dusk.O) {
                    dusk.m(nodeFactory)
                } else {
                    dusk.i0()
                }
                // These four setters are fetched once here and reused for the footer row, both
                // columns and the edit box.
                val setPolicy = q1.j.f
                H0.d_2.X(setPolicy, dusk, cardPolicy)
                val setLocals = q1.j.e
                H0.d_2.X(setLocals, dusk, cardLocals)
                val setKey = q1.j.g
                // The key is written only for a node taken through dusk.m, or when dusk.L() no
                // longer equals the key captured from dusk.P before dusk.Z().
                if (dusk.O || dusk.L() != cardKey) {
                    R0.y_2.s(cardKey, dusk, cardKey, setKey)
                }
                val setModifier = q1.j.d
                H0.d_2.X(setModifier, dusk, cardNodeModifier)
                val boxScope = androidx.compose.foundation.layout.b_2.a
                val conversation = primary as Conversation
                val imageId = conversation.imageId
                // With an imageId, the avatar URL comes from the Navigator in secondary. Without
                // one, the placeholder uses placeholderSeed or, when that is null, the literal
                // "dusk". Each branch has its own dusk.V number and its own closing dusk.q(false).
                if (imageId != null) {
                    dusk.V(-823283410)
                    UserAvatar((secondary as Navigator).imageUrl(imageId), boxScope.b(), null, null, dusk, 0, 12)
                    dusk.q(false)
                } else {
                    dusk.V(-823280592)
                    TitleWithSubtitle(conversation.placeholderSeed ?: "dusk", boxScope.b(), 0.0f, false, false, 0.0f, dusk, 0, 60)
                    dusk.q(false)
                }
                // Gradient scrim over the image
                val scrimModifier = boxScope.b()
                val scrimColors = arrayOf(a1.u_2(a1.u_2.f), a1.u_2(a1.p_2.c(2566914048L)))
                p0.p_2.a(
                    androidx.compose.foundation.a.a(scrimModifier, R4.c_2.B(r6.n_2.X(scrimColors), 0.0f, 0.0f, 14), null, 6),
                    dusk,
                    0
                )
                // Footer row
                val footerModifier = androidx.compose.foundation.layout.a.j(boxScope.a(modifier, T0.b_2.Y), padding)
                // The footer row is placed with boxScope.a at T0.b_2.Y inside the card and holds
                // the title column and the activity column. Its dusk.Z() is closed by the second
                // of the two dusk.q(true) calls after the timestamp.
                val rowPolicy = p0.g0_2.b(p0.j.a, T0.b_2.d0, dusk, 48)
                val rowKey = dusk.P
                val rowLocals = dusk.n()
                val rowNodeModifier = T0.a.c(dusk, footerModifier)
                dusk.Z()
                if (dusk.O) {
                    dusk.m(nodeFactory)
                } else {
                    dusk.i0()
                }
                H0.d_2.X(setPolicy, dusk, rowPolicy)
                H0.d_2.X(setLocals, dusk, rowLocals)
                if (dusk.O || dusk.L() != rowKey) {
                    R0.y_2.s(rowKey, dusk, rowKey, setKey)
                }
                H0.d_2.X(setModifier, dusk, rowNodeModifier)
                // Title column
                val titleColumnModifier = p0.j0_2.a(1.0f)
                val columnArrangement = p0.j.c
                val titlePolicy = p0.t_2.a(columnArrangement, T0.b_2.e0, dusk, 0)
                val titleKey = dusk.P
                val titleLocals = dusk.n()
                val titleNodeModifier = T0.a.c(dusk, titleColumnModifier)
                dusk.Z()
                if (dusk.O) {
                    dusk.m(nodeFactory)
                } else {
                    dusk.i0()
                }
                H0.d_2.X(setPolicy, dusk, titlePolicy)
                H0.d_2.X(setLocals, dusk, titleLocals)
                if (dusk.O || dusk.L() != titleKey) {
                    R0.y_2.s(titleKey, dusk, titleKey, setKey)
                }
                H0.d_2.X(setModifier, dusk, titleNodeModifier)
                // The owner counts on top of members: 3 members with includesOwner true gives 4,
                // and with it false gives 3. An empty members list without the owner passes 0 to
                // membersLabel.
                val memberCount = conversation.members.size + (if (conversation.includesOwner) 1 else 0)
                val strings = tertiary as AppStrings
                // Builds, for example, membersLabel(4) + " · " + privateLabel(), and only when
                // muted adds another " · " + mutedLabel(). Upper-casing uses Locale.ROOT, so the
                // result does not follow the device locale's case rules.
                val header = (strings.membersLabel(memberCount) + " \u00b7 " +
                    (if (conversation.isPrivate) strings.privateLabel() else strings.publicLabel()) +
                    (if (conversation.isMuted) " \u00b7 " + strings.mutedLabel() else "")).uppercase(Locale.ROOT)
                CaptionText(header, null, Palette.subtle, dusk, 0, 2)
                HeadlineText(
                    conversation.title,
                    AppTextStyles.headline,
                    textSize(26),
                    androidx.compose.foundation.layout.d_2.c(modifier, 1.0f),
                    null,
                    dusk,
                    3456,
                    16
                )
                // Closes the title column opened by the dusk.Z() above it.
                dusk.q(true)
                // Last activity column
                val activityPolicy = p0.t_2.a(columnArrangement, T0.b_2.g0, dusk, 48)
                val activityKey = dusk.P
                val activityLocals = dusk.n()
                val activityNodeModifier = T0.a.c(dusk, modifier)
                dusk.Z()
                if (dusk.O) {
                    dusk.m(nodeFactory)
                } else {
                    dusk.i0()
                }
                H0.d_2.X(setPolicy, dusk, activityPolicy)
                H0.d_2.X(setLocals, dusk, activityLocals)
                if (dusk.O || dusk.L() != activityKey) {
                    R0.y_2.s(activityKey, dusk, activityKey, setKey)
                }
                H0.d_2.X(setModifier, dusk, activityNodeModifier)
                CaptionText(strings.lastActiveLabel(), null, Palette.muted, dusk, 0, 2)
                D0.u1_2.b(
                    formatTimestamp(conversation.lastActivity), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    z1.I_2.b(AppTextStyles.display, 0L, textSize(22), null, null, 0L, 0L, null, 16777213),
                    dusk, 0, 0, 65534
                )
                // The first call closes the activity column and the second closes the footer row.
                dusk.q(true)
                dusk.q(true)
                // This dusk.V runs even when the conversation is not editable, and the
                // dusk.q(false) after the if closes it, so both cases leave the same nesting.
                dusk.V(-823243692)
                if (conversation.isEditable) {
                    // Edit button in the corner
                    val editModifier = androidx.compose.foundation.a.b(
                        c4.y_2.y(androidx.compose.foundation.layout.a.j(boxScope.a(modifier, T0.b_2.U), 8f), w0.e_2.b(12)),
                        a1.p_2.b(1711276032),
                        a1.p_2.a
                    )
                    val editPolicy = p0.p_2.e(topStart, false)
                    val editKey = dusk.P
                    val editLocals = dusk.n()
                    val editNodeModifier = T0.a.c(dusk, editModifier)
                    dusk.Z()
                    if (dusk.O) {
                        dusk.m(nodeFactory)
                    } else {
                        dusk.i0()
                    }
                    H0.d_2.X(setPolicy, dusk, editPolicy)
                    H0.d_2.X(setLocals, dusk, editLocals)
                    if (dusk.O || dusk.L() != editKey) {
                        R0.y_2.s(editKey, dusk, editKey, setKey)
                    }
                    H0.d_2.X(setModifier, dusk, editNodeModifier)
                    dusk.V(165493986)
                    // StateActions is created around quaternary only when dusk.L() yields empty.
                    // Later calls reuse the stored object, so a different quaternary on a later
                    // call does not reach this callback.
                    var onEdit = dusk.L()
                    if (onEdit == empty) {
                        onEdit = StateActions(quaternary as H0.c0_2<*>, 29)
                        dusk.f0(onEdit)
                    }
                    val onEditAction = onEdit as E6.a<*>
                    dusk.q(false)
                    IconAction("ui_edit", 0, 0.9f, onEditAction, dusk, 3462, 2)
                    dusk.q(true)
                }
                dusk.q(false)
                // Closes the card node, the first dusk.Z() of this branch.
                dusk.q(true)
            }
            unit
        }

        1 -> run { val dusk = composer as H0.p_2; val flags = (changed as Number).toInt()
            if ((flags and 0x11) == 16 && dusk.C()) {
                dusk.P()
            } else {
                val strings = tertiary as AppStrings
                val title = primary as String?
                D0.u1_2.b(
                    title ?: strings.groupSheetTitle(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    z1.I_2.b(AppTextStyles.headline, 0L, textSize(20), null, null, 0L, 0L, null, 16777213),
                    dusk, 0, 0, 65534
                )
                // A null value skips everything after the title. An empty list shows EmptyState
                // built from strings.emptyState("group", "") and then still emits the list call
                // below with that empty list.
                val groups = (quaternary as H0.c0_2<*>).value as List<*>?
                if (groups != null) {
                    dusk.V(-240054466)
                    if (groups.isEmpty()) {
                        val emptyText = strings.emptyState("group", "")
                        EmptyState(emptyText.S as String?, emptyText.T as String?, "ui_group", dusk, 384, 0)
                    }
                    dusk.q(false)
                    val listModifier = androidx.compose.foundation.layout.d_2.g(modifier, 0.0f, 460f, 1)
                    dusk.V(-240049705)
                    val onSelect = secondary as E6.c_2<*, *>
                    // The list content is rebuilt when dusk.i(groups) or dusk.g(onSelect) returns
                    // true, or when nothing is stored yet. Kotlin's infix or on Boolean does not
                    // short-circuit, so both checks run on every pass, which || would not
                    // guarantee.
                    val inputsChanged = dusk.i(groups) or dusk.g(onSelect)
                    var listContent = dusk.L()
                    if (inputsChanged || listContent == empty) {
                        listContent = GroupListContent(groups, onSelect, 0)
                        dusk.f0(listContent)
                    }
                    val content = listContent as E6.c_2<*, *>
                    dusk.q(false)
                    l4.f_2.i(listModifier, null, null, false, null, null, null, false, content, dusk, 6, 254)
                }
            }
            unit
        }

        2 -> run { val dusk = composer as H0.p_2; val flags = (changed as Number).toInt()
            if ((flags and 0x11) == 16 && dusk.C()) {
                dusk.P()
            } else {
                val strings = tertiary as AppStrings
                D0.u1_2.b(
                    strings.tagSheetTitle(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    z1.I_2.b(AppTextStyles.headline, 0L, textSize(20), null, null, 0L, 0L, null, 16777213),
                    dusk, 0, 0, 65534
                )
                val tagsState = quaternary as H0.c0_2<*>
                // TagRowContent captures the tag state from quaternary. Its content goes to
                // TagSelector together with the Navigator in secondary and the key "tag".
                val rowContent = P0.f_2.b(525162979, TagRowContent(tagsState, 1), dusk)
                TagSelector(secondary as Navigator, "tag", rowContent, dusk, 440)
                val doneLabel = strings.tagSheetDone()
                val buttonModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                dusk.V(1306560499)
                // The done callback wraps the state in primary and is created only when nothing is
                // stored, so a new primary on a later call is not picked up.
                var onDone = dusk.L()
                if (onDone == empty) {
                    onDone = StateCallbacks(primary as H0.c0_2<*>, 17)
                    dusk.f0(onDone)
                }
                val onDoneAction = onDone as E6.a<*>
                dusk.q(false)
                PrimaryButton(doneLabel, buttonModifier, null, onDoneAction, dusk, 3120, 4)
            }
            unit
        }

        3 -> run { val dusk = composer as H0.p_2; val flags = (changed as Number).toInt()
            if ((flags and 0x11) == 16 && dusk.C()) {
                dusk.P()
            } else {
                D0.u1_2.b(
                    (tertiary as AppStrings).filterSheetTitle(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    z1.I_2.b(AppTextStyles.headline, 0L, textSize(20), null, null, 0L, 0L, null, 16777213),
                    dusk, 0, 0, 65534
                )
                // current stays an empty string when primary is null. The options fall back to
                // r6.u_2.S when meta() returns null or its categories is null.
                var current = ""
                val initial = primary as String?
                if (initial != null) {
                    current = initial
                }
                val meta = (secondary as Navigator).meta()
                val options = meta?.categories ?: r6.u_2.S
                // The callback in quaternary is what OptionPicker receives for the chosen option.
                OptionPicker(0, quaternary as E6.c_2<*, *>, dusk, current, options)
            }
            unit
        }

        4 -> run { val dusk = composer as H0.p_2; val flags = (changed as Number).toInt()
            if ((flags and 0x11) == 16 && dusk.C()) {
                dusk.P()
            } else {
                val strings = tertiary as AppStrings
                D0.u1_2.b(
                    strings.searchSheetTitle(), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                    z1.I_2.b(AppTextStyles.headline, 0L, textSize(20), null, null, 0L, 0L, null, 16777213),
                    dusk, 0, 0, 65534
                )
                val queryState = quaternary as H0.c0_2<*>
                // query may be null. QueryUpdater is built once around queryState and is never
                // rebuilt by this branch.
                val query = queryState.value as String?
                dusk.V(877266542)
                var onQueryChange = dusk.L()
                if (onQueryChange == empty) {
                    onQueryChange = QueryUpdater(queryState, 2)
                    dusk.f0(onQueryChange)
                }
                val onQueryChangeAction = onQueryChange as E6.c_2<*, *>
                dusk.q(false)
                SearchField(query, onQueryChangeAction, null, strings.searchPlaceholder(), false, 0, 0, null, true, false, dusk, 100663344, 756)
                val listModifier = androidx.compose.foundation.layout.d_2.g(modifier, 0.0f, 380f, 1)
                dusk.V(877272138)
                val onPick = primary as E6.c_2<*, *>
                // The results content is rebuilt only when strings or onPick change, or when
                // nothing is stored. queryState and the state in secondary are captured at
                // creation and are not checked, so replacing those objects on a later call leaves
                // the earlier ones in the stored content.
                val inputsChanged = dusk.i(strings) or dusk.g(onPick)
                var resultsContent = dusk.L()
                if (inputsChanged || resultsContent == empty) {
                    resultsContent = SearchResultsContent(queryState, strings, onPick, secondary as H0.c0_2<*>, 6)
                    dusk.f0(resultsContent)
                }
                val content = resultsContent as E6.c_2<*, *>
                dusk.q(false)
                l4.f_2.i(listModifier, null, null, false, null, null, null, false, content, dusk, 6, 254)
            }
            unit
        }

        5 -> run { val dusk = composer as H0.p_2; val flags = (changed as Number).toInt()
            if ((flags and 0x11) == 16 && dusk.C()) {
                dusk.P()
            } else {
                dusk.V(-1799623156)
                val post = primary as Post
                // PostCallbacks is keyed on the post alone; the state in quaternary is captured
                // when it is created.
                val postChanged = dusk.i(post)
                var onPostEvent = dusk.L()
                if (postChanged || onPostEvent == empty) {
                    onPostEvent = PostCallbacks(post, 19, quaternary as H0.c0_2<*>)
                    dusk.f0(onPostEvent)
                }
                val onPostEventAction = onPostEvent as E6.c_2<*, *>
                dusk.q(false)
                dusk.V(-1799621238)
                val controller = tertiary as FeedController
                val controllerChanged = dusk.g(controller)
                var onDismiss = dusk.L()
                if (controllerChanged || onDismiss == empty) {
                    // ControllerActions is keyed on the controller in tertiary and is passed to
                    // LikeButton beside the post callback and the Navigator in secondary.
                    onDismiss = ControllerActions(controller, 12)
                    dusk.f0(onDismiss)
                }
                val onDismissAction = onDismiss as E6.a<*>
                dusk.q(false)
                LikeButton(secondary as Navigator, post, onPostEventAction, onDismissAction, true, dusk, 24648, 0)
            }
            unit
        }

        6 -> run { val dusk = composer as H0.p_2; val flags = (changed as Number).toInt()
            if ((flags and 0x11) == 16 && dusk.C()) {
                dusk.P()
            } else {
                val strings = tertiary as AppStrings
                val title = strings.primarySectionTitle()
                // Kind 6 passes primary, secondary, quaternary in the order the caller gave them.
                // tertiary goes both to the title and to SectionContent, which gets tag 1.
                SectionHeader(title, P0.f_2.b(237737026, SectionContent(strings, primary, secondary, quaternary, 1), dusk), dusk, 48)
            }
            unit
        }

        7 -> run { val dusk = composer as H0.p_2; val flags = (changed as Number).toInt()
            if ((flags and 0x11) == 16 && dusk.C()) {
                dusk.P()
            } else {
                val strings = tertiary as AppStrings
                val title = strings.secondarySectionTitle()
                // Kind 7 passes quaternary, primary, secondary, which are its constructor's first,
                // second and third states, and SectionContent gets tag 2.
                SectionHeader(title, P0.f_2.b(-894439525, SectionContent(strings, quaternary, primary, secondary, 2), dusk), dusk, 48)
            }
            unit
        }

        8 -> run { val dusk = composer as H0.p_2; val flags = (changed as Number).toInt()
            // Same test as the other branches, written the other way round: the content runs
            // unless the masked flags equal 16 and dusk.C() is true.
            if ((flags and 0x11) != 16 || !dusk.C()) {
                val strings = tertiary as AppStrings
                CaptionText(strings.releaseNotesTitle(), null, Palette.muted, dusk, 0, 2)
                dusk.V(950931077)
                // Every element of primary is cast to ReleaseNotes. An empty list renders only the
                // title and the close button.
                val entries = (primary as List<*>).iterator()
                while (entries.hasNext()) {
                    val release = entries.next() as ReleaseNotes
                    // One column per release
                    val entryModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                    // gap (6f) feeds both the entry column's policy and the bullet's modifier
                    // chain, so changing it affects both.
                    val gap = 6f
                    val entryPolicy = p0.t_2.a(p0.j.g(gap), T0.b_2.e0, dusk, 6)
                    val entryKey = dusk.P
                    val entryLocals = dusk.n()
                    val entryNodeModifier = T0.a.c(dusk, entryModifier)
                    val entryFactory = q1.j.b
                    dusk.Z()
                    if (dusk.O) {
                        dusk.m(entryFactory)
                    } else {
                        dusk.i0()
                    }
                    H0.d_2.X(q1.j.f, dusk, entryPolicy)
                    H0.d_2.X(q1.j.e, dusk, entryLocals)
                    val entrySetKey = q1.j.g
                    if (dusk.O || dusk.L() != entryKey) {
                        R0.y_2.s(entryKey, dusk, entryKey, entrySetKey)
                    }
                    H0.d_2.X(q1.j.d, dusk, entryNodeModifier)
                    D0.u1_2.b(release.version, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTextStyles.emphasis, dusk, 0, 0, 65534)
                    dusk.V(959764616)
                    // Only a language exactly equal to "de" selects deNotes. Any other value,
                    // including "DE", uses enNotes. Each element of the chosen body is cast to
                    // String.
                    val body = if ((quaternary as LanguageSettings).language == "de") release.deNotes else release.enNotes
                    val size = body.size
                    var index = 0
                    // An empty body emits only the version text inside this entry's column.
                    while (index < size) {
                        val line = body[index] as String
                        index++
                        // Bullet row for one line
                        val lineModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                        // Each line becomes a row holding a bullet box and the text. The text
                        // takes p0.j0_2.a(1.0f) as its modifier, the same call used for the card's
                        // title column.
                        val linePolicy = p0.g0_2.b(p0.j.g(12f), T0.b_2.b0, dusk, 6)
                        val lineKey = dusk.P
                        val lineLocals = dusk.n()
                        val lineNodeModifier = T0.a.c(dusk, lineModifier)
                        val lineFactory = q1.j.b
                        dusk.Z()
                        if (dusk.O) {
                            dusk.m(lineFactory)
                        } else {
                            dusk.i0()
                        }
                        H0.d_2.X(q1.j.f, dusk, linePolicy)
                        H0.d_2.X(q1.j.e, dusk, lineLocals)
                        val lineSetKey = q1.j.g
                        if (dusk.O || dusk.L() != lineKey) {
                            R0.y_2.s(lineKey, dusk, lineKey, lineSetKey)
                        }
                        H0.d_2.X(q1.j.d, dusk, lineNodeModifier)
                        p0.p_2.a(
                            androidx.compose.foundation.a.b(
                                androidx.compose.foundation.layout.d_2.j(
                                    androidx.compose.foundation.layout.a.n(modifier, 0.0f, 7f, 0.0f, 0.0f, 13),
                                    gap
                                ),
                                Palette.bullet,
                                a1.p_2.a
                            ),
                            dusk,
                            0
                        )
                        D0.u1_2.b(line, p0.j0_2.a(1.0f), 0L, 0L, 0L, null, 0L, 0, false, 0, 0, AppTextStyles.body, dusk, 0, 0, 65532)
                        // Closes the row for this line, matching its dusk.Z().
                        dusk.q(true)
                    }
                    // The first call closes the dusk.V made before the body loop, and the second
                    // closes the entry column.
                    dusk.q(false)
                    dusk.q(true)
                }
                // Closes the dusk.V made before the entries loop.
                dusk.q(false)
                val closeLabel = strings.closeLabel()
                val buttonModifier = androidx.compose.foundation.layout.d_2.c(modifier, 1.0f)
                dusk.V(950950648)
                val onClose = secondary as E6.a<*>
                // The close callback wraps the onClose in secondary as Callbacks(4, onClose) and
                // is rebuilt whenever dusk.g reports that onClose changed.
                val closeChanged = dusk.g(onClose)
                var closeAction = dusk.L()
                if (closeChanged || closeAction == empty) {
                    closeAction = Callbacks(4, onClose)
                    dusk.f0(closeAction)
                }
                val onCloseAction = closeAction as E6.a<*>
                dusk.q(false)
                PrimaryButton(closeLabel, buttonModifier, null, onCloseAction, dusk, 48, 4)
            } else {
                dusk.P()
            }
            unit
        }

        else -> run { val dusk = composer as H0.p_2; val flags = (changed as Number).toInt()
            if ((flags and 0x11) == 16 && dusk.C()) {
                dusk.P()
            } else {
                // Every kind not matched above lands here, with primary as the TabItem, quaternary
                // as the tabs state and secondary as the editor state.
                val strings = tertiary as AppStrings
                val upLabel = strings.moveUpLabel()
                val tabsState = quaternary as H0.c0_2<*>
                val tabs = tabsState.value as List<*>?
                val item = primary as TabItem
                val itemId = item.id
                // Move up is enabled only when Scaffold.filterLayout(-1, id, tabs) returns
                // non-null. Move down passes 1 and re-reads tabsState.value instead of using tabs.
                val canMoveUp = Scaffold.filterLayout(-1, itemId, tabs) != null
                dusk.V(-1959855800)
                // Both move callbacks are rebuilt when the tabs state or the item changes. They
                // differ only in TabActions' last argument, 0 for up and 1 for down, while edit
                // uses 2.
                val upChanged = dusk.g(tabsState) or dusk.i(item)
                var onMoveUp = dusk.L()
                if (upChanged || onMoveUp == empty) {
                    onMoveUp = TabActions(item, tabsState, 0)
                    dusk.f0(onMoveUp)
                }
                val onMoveUpAction = onMoveUp as E6.a<*>
                dusk.q(false)
                ActionSet("ui_up", upLabel, canMoveUp, false, onMoveUpAction, dusk, 6, 8)
                val downLabel = strings.moveDownLabel()
                val canMoveDown = Scaffold.filterLayout(1, itemId, tabsState.value as List<*>?) != null
                dusk.V(-1959850809)
                val downChanged = dusk.g(tabsState) or dusk.i(item)
                var onMoveDown = dusk.L()
                if (downChanged || onMoveDown == empty) {
                    onMoveDown = TabActions(item, tabsState, 1)
                    dusk.f0(onMoveDown)
                }
                val onMoveDownAction = onMoveDown as E6.a<*>
                dusk.q(false)
                ActionSet("ui_down", downLabel, canMoveDown, false, onMoveDownAction, dusk, 6, 8)
                val editLabel = strings.editLabel()
                dusk.V(-1959847090)
                // The edit callback is keyed on item only; the editor state in secondary is
                // captured when the callback is created.
                val itemChanged = dusk.i(item)
                var onEdit = dusk.L()
                val editorState = secondary as H0.c0_2<*>
                if (itemChanged || onEdit == empty) {
                    onEdit = TabActions(item, editorState, 2)
                    dusk.f0(onEdit)
                }
                val onEditAction = onEdit as E6.a<*>
                dusk.q(false)
                // Edit and remove are passed true and so are always enabled, unlike the two move
                // actions.
                ActionSet("ui_edit", editLabel, true, false, onEditAction, dusk, 390, 8)
                val removeLabel = strings.removeLabel()
                dusk.V(-1959842747)
                // TabRemoval receives both the tabs state and the editor state and is rebuilt when
                // the tabs state or the item changes.
                val removeChanged = dusk.g(tabsState) or dusk.i(item)
                var onRemove = dusk.L()
                if (removeChanged || onRemove == empty) {
                    onRemove = TabRemoval(item, tabsState, editorState, 20)
                    dusk.f0(onRemove)
                }
                val onRemoveAction = onRemove as E6.a<*>
                dusk.q(false)
                ActionSet("ui_close", removeLabel, true, false, onRemoveAction, dusk, 390, 8)
            }
            unit
        }
    }
    }
}
