/*
 * Draws one entry of a list or pager on each call to c, and kind picks one of six branches: chips
 * (0), media pages (1), user card rows (2), song rows with a toggle button (3), group tiles (4)
 * and selectable story tiles (any other kind). items, state and nav are read as different types in
 * each branch, so a renderer whose kind does not match its arguments throws a ClassCastException
 * at the first mismatched cast. Each branch except kind 1 first folds composer.e(index) into the
 * change flags and may call composer.P() instead of drawing. Layouts are emitted as nested
 * composer.Z() … composer.q(true) sequences, and keyed click actions are reused unless an input
 * changed. Every branch returns the same value, verticalTop.
 */
package app.ui2

import actions.PairArgAction
import androidx.compose.foundation.layout.FillElement
import chips.ChipComposables
import com.sybenix.app.data.GroupHit
import com.sybenix.app.data.MediaItem
import com.sybenix.app.data.Song
import com.sybenix.app.data.Story
import com.sybenix.app.data.UserCard
import com.sybenix.app.ui.EmojiGroup
import icons.IconComposables
import mediaview.MediaComposables
import navigation.Navigator
import triggers.TriggerComposables

/**
 * Content for lazy list items and pager pages. `kind` selects the content that is drawn;
 * `items`, `state` and `nav` carry what that content needs.
 */
class ListItemRenderer : E6.g_2 {
    /**
     * Chooses the branch of c. The values 0 through 4 each have their own branch, and any other
     * value, negative ones included, falls to the last branch, which draws story tiles.
     */
    @JvmField
    val kind: Int

    /**
     * items, state and nav are typed Any? and each branch casts them its own way. For example,
     * items is a List of EmojiGroup for kind 0, a SheetData for kind 2, a click callback for kind
     * 3, a SearchViewModel for kind 4 and a List of Story otherwise.
     */
    @JvmField
    val items: Any?

    @JvmField
    val state: Any?

    @JvmField
    val nav: Any?

    constructor(kind: Int, state: H0.c0_2?, items: Any?, nav: Any?) {
        // The first constructor declares state with a narrower type, but both constructors fill
        // the same four fields. Only the order of arguments differs between the two forms.
        this.kind = kind
        this.items = items
        this.state = state
        this.nav = nav
    }

    /**
     * In this form every argument except kind is Any?, so the compiler cannot catch a swapped
     * items, nav or state here; a swap shows up only when the cast for the chosen kind fails.
     */
    constructor(items: Any?, nav: Any?, state: Any?, kind: Int) {
        this.kind = kind
        this.items = items
        this.nav = nav
        this.state = state
    }

    /**
     * Called once per entry, with the entry's index in indexArg, the composer in composerArg and
     * change flags in changedArg; receiver is never read. Every branch returns verticalTop, so the
     * result tells the caller nothing about what was drawn.
     */
    override fun c(receiver: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val narrow = androidx.compose.foundation.layout.b_2.a
        val wide = T0.n_2.b
        // ph is compared by identity with the value from composer.L() wherever a click action is
        // built. A match forces a new action to be created and handed to composer.f0.
        val ph = H0.l_2.a
        val verticalTop = q6.z_2.a
        val nav = nav
        val state = state
        val items = items
        return when (kind) {
            0 -> {
                val index = (indexArg as Number).toInt()
                val composer = composerArg as H0.p_2
                var changed = (changedArg as Number).toInt()
                // If changedArg has nothing in bits 0x30, those bits are filled from
                // composer.e(index): 32 when it returns true, 16 otherwise. Example: changed 0
                // with e false gives 16, and 16 and 0x91 is 16, not 144, so the chip is drawn. A
                // changed value of 144 passes the test, and then composer.C() alone decides
                // whether only composer.P() runs.
                if ((changed and 0x30) == 0) {
                    changed = changed or if (composer.e(index)) 32 else 16
                }
                if ((changed and 0x91) == 144 && composer.C()) {
                    composer.P()
                } else {
                    val group = (items as List<*>)[index] as EmojiGroup
                    // The label is looked up by group.name and cast to String?, so a null result
                    // from the lookup passes the cast.
                    val label = EmojiUtils.categories[group.name] as String?
                    val ownCopy = label ?: ""
                    val selectedIndex = state as H0.c0_2
                    // The chip is selected only when the number held in state equals this entry's
                    // index. For example, a held value of 2 marks the entry at index 2 and no
                    // other.
                    val isSelected = (selectedIndex.value as Number).toInt() == index
                    composer.V(1355074070)
                    // The action is rebuilt when the 0x70 bits of changed equal exactly 32, for
                    // instance after composer.e(index) returned true above, or when composer.L()
                    // returns ph. A 16 from the filling step, or a preset 48, keeps the previous
                    // action.
                    val nonRestartableChanged = (changed and 0x70) == 32
                    var value = composer.L()
                    if (nonRestartableChanged || value === ph) {
                        value = IndexStateAction(index, selectedIndex, 1)
                        composer.f0(value)
                    }
                    val onClick = value as E6.a
                    composer.q(false)
                    ChipComposables.TextToggle(ownCopy, isSelected, nav as z1.I_2, onClick, composer, 0)
                }
                verticalTop
            }
            1 -> {
                // Unlike the other branches, this one never reads changedArg or calls
                // composer.C(), so it draws its content on every call and never takes the
                // composer.P() path.
                val index = (indexArg as Number).toInt()
                val composer = composerArg as H0.p_2
                val item = (items as List<*>)[index] as ViewerItem
                val fill: FillElement = androidx.compose.foundation.layout.d_2.c
                val columnMeasure = p0.t_2.a(p0.j.c, T0.b_2.e0, composer, 0)
                val columnHash = composer.P
                val columnLocals = composer.n()
                val columnModifier = T0.a.c(composer, fill)
                val factory = q1.j.b
                // Opens the outer column. After composer.Z() and either composer.m(factory) or
                // composer.i0(), the measure policy, locals, hash and modifier go through the q1.j
                // setters in that order. The same sequence repeats for every nested layout in this
                // method, and each composer.Z() is matched by a later composer.q(true).
                composer.Z()
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.i0()
                }
                val setMeasurePolicy = q1.j.f
                H0.d_2.X(setMeasurePolicy, composer, columnMeasure)
                val setLocals = q1.j.e
                H0.d_2.X(setLocals, composer, columnLocals)
                val setHash = q1.j.g
                // The hash setter runs only while composer.O is true or when composer.L() differs
                // from the hash read before the node began. An unchanged hash skips the call.
                if (composer.O || composer.L() != columnHash) {
                    R0.y_2.s(columnHash, composer, columnHash, setHash)
                }
                val setModifier = q1.j.d
                H0.d_2.X(setModifier, composer, columnModifier)
                val boxBase = androidx.compose.foundation.layout.d_2.c(p0.v_2.a(wide), 1.0f)
                val boxMeasure = p0.p_2.e(T0.b_2.S, false)
                val boxHash = composer.P
                val boxLocals = composer.n()
                val boxModifier = T0.a.c(composer, boxBase)
                composer.Z()
                // Same node sequence for the inner box, which holds the media and the triggers.
                // Its pair ends at the composer.q(true) right after Triggers.
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.i0()
                }
                H0.d_2.X(setMeasurePolicy, composer, boxMeasure)
                H0.d_2.X(setLocals, composer, boxLocals)
                if (composer.O || composer.L() != boxHash) {
                    R0.y_2.s(boxHash, composer, boxHash, setHash)
                }
                H0.d_2.X(setModifier, composer, boxModifier)
                // Three-way choice. A playable item goes to MediaItemCard; otherwise isVideo picks
                // VideoPlayer or RemoteImage. Each choice is wrapped in its own composer.V key
                // with a matching composer.q(false), so the three choices never share a key.
                val playable = MediaItemFilter.isPlayable(item.media)
                val fit = o1.i_2.b
                val media = nav as Navigator
                if (playable) {
                    composer.V(-1328139957)
                    MediaComposables.MediaItemCard(media, item.media, null, fit, false, composer, 3072, 20)
                    composer.q(false)
                } else {
                    val mediaItem: MediaItem = item.media
                    val isVideo = mediaItem.isVideo()
                    val url = mediaItem.url
                    if (isVideo) {
                        composer.V(-1328136406)
                        val resolvedUrl = media.resolve(url)!!
                        // The third argument is true only when i() on state equals this entry's
                        // index. For example, state reporting 3 gives true for the page at index 3
                        // and false for all others.
                        PlayerComposables.VideoPlayer(
                            resolvedUrl,
                            media.resolve(mediaItem.thumbnailUrl),
                            (state as t0.d_2).i() == index,
                            null,
                            null,
                            false,
                            media.resolve(mediaItem.streamUrl),
                            composer,
                            0,
                            56
                        )
                        composer.q(false)
                    } else {
                        composer.V(-1328131507)
                        // The fourth argument is built by P0.f_2.b under the fixed key 1972280229
                        // from a SlotContent that holds the Navigator, the number 4 and this item.
                        ImageComposables.RemoteImage(
                            media.resolve(url),
                            fill,
                            fit,
                            P0.f_2.b(1972280229, SlotContent(media, 4, item), composer),
                            composer,
                            3504,
                            0
                        )
                        composer.q(false)
                    }
                }
                val triggersModifier = androidx.compose.foundation.layout.a.n(
                    p0.c_2.l(narrow.a(wide, T0.b_2.U)), 0.0f, 52f, 0.0f, 0.0f, 13
                )
                // The triggers are emitted after the media and still inside the box. The
                // composer.q(true) that follows ends the box's pair, so the caption lands in the
                // column, after the box.
                TriggerComposables.Triggers(item.triggers, triggersModifier, composer, 0)
                composer.q(true)
                composer.V(-370372997)
                val caption = item.caption
                // The caption is drawn only when it is non-null and M6.m_2.E0 returns false for
                // it. The composer.V group around it is matched by the composer.q(false) below
                // whether or not it is drawn.
                if (caption != null && !M6.m_2.E0(caption)) {
                    val captionStyle = z1.I_2.b(
                        TextStyleScaling.scaled(TextStyles.overlay, composer), AppColors.onMedia,
                        0L, null, null, 0L, 0L, null, 16777214
                    )
                    val modifier = androidx.compose.foundation.layout.a.k(
                        p0.c_2.k(androidx.compose.foundation.layout.d_2.c(wide, 1.0f)), 16f, 12f
                    )
                    D0.u1_2.b(caption, modifier, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, captionStyle, composer, 0, 0, 65532)
                }
                composer.q(false)
                // Ends the outer column's pair, which began at the first composer.Z() of this
                // branch.
                composer.q(true)
                verticalTop
            }
            2 -> {
                val index = (indexArg as Number).toInt()
                val composer = composerArg as H0.p_2
                val changed = (changedArg as Number).toInt()
                // Skip when the index has not changed and the composer allows skipping
                val dirty = if ((changed and 0x30) == 0) changed or (if (composer.e(index)) 32 else 16) else changed
                if ((dirty and 0x91) == 144 && composer.C()) {
                    composer.P()
                } else {
                    val list = (items as SheetData).users!!
                    val card = list[index] as UserCard
                    composer.V(867356214)
                    val onDismiss = nav as E6.a
                    val viewModel = state as SearchViewModel
                    // The keys are combined with or, not ||, so composer.g runs for all three on
                    // every pass. A change in any one of onDismiss, viewModel or card rebuilds the
                    // CardAction built from them.
                    val keysChanged = composer.g(onDismiss) or composer.g(viewModel) or composer.g(card)
                    var value = composer.L()
                    if (keysChanged || value === ph) {
                        value = CardAction(onDismiss, viewModel, card, 0)
                        composer.f0(value)
                    }
                    val onMessage = value as E6.a
                    composer.q(false)
                    SearchComposables.UserCardRow(card, onMessage, null, composer, 0, 4)
                }
                verticalTop
            }
            3 -> {
                val index = (indexArg as Number).toInt()
                val composer = composerArg as H0.p_2
                val changed = (changedArg as Number).toInt()
                val dirty = if ((changed and 0x30) == 0) changed or (if (composer.e(index)) 32 else 16) else changed
                if ((dirty and 0x91) == 144 && composer.C()) {
                    composer.P()
                } else {
                    // Songs come from the list held in state, not from items. Here items holds the
                    // onPlay callback and nav holds the playing id.
                    val song = ((state as H0.c0_2).value as List<*>)[index] as Song
                    val rowBase = androidx.compose.foundation.layout.d_2.c(wide, 1.0f)
                    composer.V(1428249310)
                    val onPlay = items as E6.c_2
                    val keysChanged = composer.g(onPlay) or composer.g(song)
                    var value = composer.L()
                    val playingId: H0.S0_2 = nav as H0.c0_2
                    if (keysChanged || value === ph) {
                        // TripleArgAction is built from onPlay, the song, the playingId holder and
                        // 15. It is rebuilt only when onPlay or song changes, or when composer.L()
                        // returns ph.
                        value = TripleArgAction(onPlay, song, playingId, 15)
                        composer.f0(value)
                    }
                    val onClick = value as E6.a
                    composer.q(false)
                    val rowModifier = androidx.compose.foundation.layout.a.l(
                        androidx.compose.foundation.a.g(rowBase, false, null, onClick, 7), 0.0f, 6f, 1
                    )
                    val centerVertically = T0.b_2.c0
                    val rowMeasure = p0.g0_2.b(p0.j.a, centerVertically, composer, 48)
                    val rowHash = composer.P
                    val rowLocals = composer.n()
                    val rowContent = T0.a.c(composer, rowModifier)
                    val factory = q1.j.b
                    // Row node. Its children, in order, are the cover image, the title and artist
                    // column and the toggle button. Its pair ends at the last composer.q(true) of
                    // this branch.
                    composer.Z()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = q1.j.f
                    H0.d_2.X(setMeasurePolicy, composer, rowMeasure)
                    val setLocals = q1.j.e
                    H0.d_2.X(setLocals, composer, rowLocals)
                    val setHash = q1.j.g
                    if (composer.O || composer.L() != rowHash) {
                        R0.y_2.s(rowHash, composer, rowHash, setHash)
                    }
                    val setModifier = q1.j.d
                    H0.d_2.X(setModifier, composer, rowContent)
                    ImageComposables.RemoteImage(
                        song.coverUrl,
                        c4.y_2.y(androidx.compose.foundation.layout.d_2.j(wide, 44f), w0.e_2.b(8f)),
                        null,
                        null,
                        composer,
                        0,
                        12
                    )
                    val columnBase = m.x.c(wide, 10f, composer, 1.0f)
                    val columnMeasure = p0.t_2.a(p0.j.c, T0.b_2.e0, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnModifier = T0.a.c(composer, columnBase)
                    // Column node for the title and artist texts. Its pair ends at the
                    // composer.q(true) right after the artist text.
                    composer.Z()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(setMeasurePolicy, composer, columnMeasure)
                    H0.d_2.X(setLocals, composer, columnLocals)
                    if (composer.O || composer.L() != columnHash) {
                        R0.y_2.s(columnHash, composer, columnHash, setHash)
                    }
                    H0.d_2.X(setModifier, composer, columnModifier)
                    val titleStyle = TextStyles.title
                    D0.u1_2.b(song.title, null, 0L, 0L, 0L, null, 0L, 0, false, 1, 0, titleStyle, composer, 0, 3072, 57342)
                    val artistStyle = z1.I_2.b(TextStyles.subtitle, 0L, G6.a.I(12), null, null, 0L, 0L, null, 16777213)
                    D0.u1_2.b(song.artist, null, 0L, 0L, 0L, null, 0L, 0, false, 1, 0, artistStyle, composer, 0, 3072, 57342)
                    composer.q(true)
                    val buttonBase = androidx.compose.foundation.a.b(
                        c4.y_2.y(androidx.compose.foundation.layout.d_2.j(wide, 36f), w0.e_2.b(18f)),
                        AppColors.buttonBackground,
                        a1.p_2.a
                    )
                    composer.V(2111733044)
                    val songChanged = composer.g(song)
                    var toggle = composer.L()
                    // PairArgAction is built from song, 23 and the playingId holder. Only a change
                    // of song or a ph match from composer.L() rebuilds it.
                    if (songChanged || toggle === ph) {
                        toggle = PairArgAction(song, 23, playingId)
                        composer.f0(toggle)
                    }
                    val onToggle = toggle as E6.a
                    composer.q(false)
                    val buttonModifier = androidx.compose.foundation.a.g(buttonBase, false, null, onToggle, 7)
                    val buttonMeasure = p0.p_2.e(T0.b_2.W, false)
                    val buttonHash = composer.P
                    val buttonLocals = composer.n()
                    val buttonContent = T0.a.c(composer, buttonModifier)
                    // Button box node. Its pair ends at the first of the two closing
                    // composer.q(true) calls below.
                    composer.Z()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(setMeasurePolicy, composer, buttonMeasure)
                    H0.d_2.X(setLocals, composer, buttonLocals)
                    if (composer.O || composer.L() != buttonHash) {
                        R0.y_2.s(buttonHash, composer, buttonHash, setHash)
                    }
                    H0.d_2.X(setModifier, composer, buttonContent)
                    // The icon is "ui_pause" only when the held id is non-null and equals song.id.
                    // For example, held 7 with song.id 7 gives pause, while held 7 with id 9, or
                    // held null, gives play.
                    val playing = playingId.value as Long?
                    IconComposables.NamedIcon(
                        if (playing == null || playing != song.id) "ui_play" else "ui_pause",
                        16f,
                        null,
                        0.0f,
                        null,
                        composer,
                        48,
                        28
                    )
                    // The first q(true) ends the button box and the second ends the row.
                    composer.q(true)
                    composer.q(true)
                }
                verticalTop
            }
            4 -> {
                val index = (indexArg as Number).toInt()
                val composer = composerArg as H0.p_2
                val changed = (changedArg as Number).toInt()
                val dirty = if ((changed and 0x30) == 0) changed or (if (composer.e(index)) 32 else 16) else changed
                if ((dirty and 0x91) == 144 && composer.C()) {
                    composer.P()
                } else {
                    // Group hits come from the list held in state. Here items is the view model
                    // and nav supplies the localized strings.
                    val hit = ((state as H0.c0_2).value as List<*>)[index] as GroupHit
                    val tileBase = c4.y_2.y(androidx.compose.foundation.layout.d_2.k(wide, 150f, 96f), w0.e_2.b(16f))
                    composer.V(-45086088)
                    val viewModel = items as SearchViewModel
                    val keysChanged = composer.g(viewModel) or composer.g(hit)
                    var value = composer.L()
                    if (keysChanged || value === ph) {
                        // Built from the view model, 26 and the hit. It is rebuilt when either of
                        // the two keyed values changes.
                        value = PairArgAction(viewModel, 26, hit)
                        composer.f0(value)
                    }
                    val onClick = value as E6.a
                    composer.q(false)
                    val tileModifier = androidx.compose.foundation.a.g(tileBase, false, null, onClick, 7)
                    val boxMeasure = p0.p_2.e(T0.b_2.S, false)
                    val boxHash = composer.P
                    val boxLocals = composer.n()
                    val boxContent = T0.a.c(composer, tileModifier)
                    val factory = q1.j.b
                    // Tile box node. It holds the scene, the call after it and the label column in
                    // that order, and its pair ends at the last composer.q(true) of this branch.
                    composer.Z()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = q1.j.f
                    H0.d_2.X(setMeasurePolicy, composer, boxMeasure)
                    val setLocals = q1.j.e
                    H0.d_2.X(setLocals, composer, boxLocals)
                    val setHash = q1.j.g
                    if (composer.O || composer.L() != boxHash) {
                        R0.y_2.s(boxHash, composer, boxHash, setHash)
                    }
                    val setModifier = q1.j.d
                    H0.d_2.X(setModifier, composer, boxContent)
                    val scene = hit.scene
                    // A hit whose scene is null is drawn with the scene name "dusk".
                    val sceneName = scene ?: "dusk"
                    SceneComposables.SceneBackground(sceneName, narrow.b(), 0.0f, false, true, 0.0f, composer, 24576, 44)
                    p0.p_2.a(androidx.compose.foundation.a.b(narrow.b(), a1.p_2.b(1426063360), a1.p_2.a), composer, 0)
                    val labelBase = androidx.compose.foundation.layout.a.j(narrow.a(wide, T0.b_2.Y), 10f)
                    val columnMeasure = p0.t_2.a(p0.j.c, T0.b_2.e0, composer, 0)
                    val columnHash = composer.P
                    val columnLocals = composer.n()
                    val columnModifier = T0.a.c(composer, labelBase)
                    composer.Z()
                    // Label column node, holding the name and the subtitle. Its pair ends at the
                    // first of the two closing composer.q(true) calls.
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.i0()
                    }
                    H0.d_2.X(setMeasurePolicy, composer, columnMeasure)
                    H0.d_2.X(setLocals, composer, columnLocals)
                    if (composer.O || composer.L() != columnHash) {
                        R0.y_2.s(columnHash, composer, columnHash, setHash)
                    }
                    H0.d_2.X(setModifier, composer, columnModifier)
                    val titleStyle = TextStyles.title
                    D0.u1_2.b(hit.name, null, 0L, 0L, 0L, null, 0L, 2, false, 1, 0, titleStyle, composer, 0, 3120, 55294)
                    val strings = nav as LocalizedStrings
                    val subtitle = A0.k_2.d(
                        strings.members(hit.memberCount),
                        if (hit.isMember) s.q_2.d(" \u00b7 ", strings.joined()) else ""
                    )
                    val subtitleStyle = TextStyles.subtitle
                    val size = G6.a.I(11)
                    D0.u1_2.b(
                        subtitle, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                        z1.I_2.b(subtitleStyle, AppColors.onMedia, size, null, null, 0L, 0L, null, 16777212),
                        composer, 0, 0, 65534
                    )
                    composer.q(true)
                    composer.q(true)
                }
                verticalTop
            }
            else -> {
                val index = (indexArg as Number).toInt()
                val composer = composerArg as H0.p_2
                val changed = (changedArg as Number).toInt()
                val dirty = if ((changed and 0x30) == 0) changed or (if (composer.e(index)) 32 else 16) else changed
                if ((dirty and 0x91) == 144 && composer.C()) {
                    composer.P()
                } else {
                    // Stories come from items. state holds the set of selected ids, and nav is the
                    // Navigator whose resolve is given each thumbnail URL.
                    val story = (items as List<*>)[index] as Story
                    val selection: H0.S0_2 = state as H0.c0_2
                    // Selection is membership of story.id in the held Set. For example, a held set
                    // of 4 and 9 marks story 9 as selected and story 5 as not.
                    val selected = (selection.value as Set<*>).contains(story.id)
                    val aspect = androidx.compose.foundation.layout.a.c(wide, 0.5625f, false)
                    val radius = 8f
                    // Selected tiles pass M5.b_2.n(wide, 2f, AppColors.accent, shape) to f, and
                    // unselected ones pass wide. The shared radius makes both shapes use 8f.
                    val tileBase = c4.y_2.y(aspect, w0.e_2.b(radius))
                        .f(if (selected) M5.b_2.n(wide, 2f, AppColors.accent, w0.e_2.b(radius)) else wide)
                    composer.V(1320509882)
                    // selected is keyed because ToggleAction receives the flag's current value at
                    // construction. A flip of selected, a change of story or a ph match rebuilds
                    // it with 5, the story, the selection holder and the new flag.
                    val keysChanged = composer.h(selected) or composer.i(story)
                    var value = composer.L()
                    if (keysChanged || value === ph) {
                        value = ToggleAction(5, story, selection, selected)
                        composer.f0(value)
                    }
                    val onSelect = value as E6.a
                    composer.q(false)
                    val label = androidx.compose.foundation.a.g(tileBase, false, null, onSelect, 7)
                    val boxMeasure = p0.p_2.e(T0.b_2.S, false)
                    val boxHash = composer.P
                    val boxLocals = composer.n()
                    val boxContent = T0.a.c(composer, label)
                    val factory = q1.j.b
                    composer.Z()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.i0()
                    }
                    val setMeasurePolicy = q1.j.f
                    H0.d_2.X(setMeasurePolicy, composer, boxMeasure)
                    val setLocals = q1.j.e
                    H0.d_2.X(setLocals, composer, boxLocals)
                    val setHash = q1.j.g
                    if (composer.O || composer.L() != boxHash) {
                        R0.y_2.s(boxHash, composer, boxHash, setHash)
                    }
                    val setModifier = q1.j.d
                    H0.d_2.X(setModifier, composer, boxContent)
                    val thumbnail = story.media.thumbnailUrl
                    // The badge, when present, is emitted after the thumbnail inside the same box.
                    ImageComposables.RemoteImage(
                        (nav as Navigator).resolve(thumbnail),
                        androidx.compose.foundation.layout.d_2.c,
                        null,
                        null,
                        composer,
                        48,
                        12
                    )
                    // The composer.V group around the badge is matched by the composer.q(false)
                    // after the if, so it stays paired whether or not selected is true. The
                    // badge's own composer.Z() pair ends inside the if.
                    composer.V(430349284)
                    if (selected) {
                        val badgeBase = androidx.compose.foundation.a.b(
                            c4.y_2.y(
                                androidx.compose.foundation.layout.d_2.j(
                                    androidx.compose.foundation.layout.a.j(narrow.a(wide, T0.b_2.U), 4f), 18f
                                ),
                                w0.e_2.b(5f)
                            ),
                            AppColors.accent,
                            a1.p_2.a
                        )
                        val badgeMeasure = p0.p_2.e(T0.b_2.W, false)
                        val badgeHash = composer.P
                        val badgeLocals = composer.n()
                        val badgeContent = T0.a.c(composer, badgeBase)
                        composer.Z()
                        if (composer.O) {
                            composer.m(factory)
                        } else {
                            composer.i0()
                        }
                        H0.d_2.X(setMeasurePolicy, composer, badgeMeasure)
                        H0.d_2.X(setLocals, composer, badgeLocals)
                        if (composer.O || composer.L() != badgeHash) {
                            R0.y_2.s(badgeHash, composer, badgeHash, setHash)
                        }
                        H0.d_2.X(setModifier, composer, badgeContent)
                        val badgeStyle = TextStyles.badge
                        val size = G6.a.I(11)
                        D0.u1_2.b(
                            "\u2713", null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0,
                            z1.I_2.b(badgeStyle, a1.u_2.b, size, null, null, 0L, 0L, null, 16777212),
                            composer, 6, 0, 65534
                        )
                        composer.q(true)
                    }
                    composer.q(false)
                    // Ends the tile box whose composer.Z() came before the thumbnail.
                    composer.q(true)
                }
                // Like every branch, this one returns verticalTop whether or not composer.P() ran.
                verticalTop
            }
        }
    }
}
