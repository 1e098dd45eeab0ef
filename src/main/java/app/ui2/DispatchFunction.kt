/*
 * Runs one of twenty branches chosen by caseIndex, casting primary, secondary and the single
 * argument to whatever that branch needs, so a mismatched pairing fails with ClassCastException at
 * the first cast. Branches 0 to 3 map a list element by index, and several branches register or
 * remove listeners and callbacks. Branches 16 and 18 place pairs into the given scope, branches 15
 * and 17 return whether a key event was consumed, and the last branch records match bounds. Any
 * caseIndex above 18 or below 0 falls to that last branch.
 */
package app.ui2

import android.content.Context
import android.view.Choreographer
import android.view.View
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * One-argument function shared by several call sites: [caseIndex] picks the behaviour,
 * [primary] and [secondary] hold the captured values.
 */
class DispatchFunction(
    val primary: Any?,
    val caseIndex: Int,
    val secondary: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Builds case 16, with source as primary and items as secondary, the reverse of the argument
     * order.
     */
    constructor(items: List<*>, source: D0.c1_2) : this(source, 16, items)

    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // Cases 0 to 3 differ only in the list type they cast to, and an index outside the
                // list throws IndexOutOfBoundsException.
                val index = (p1 as Number).toInt()
                val item = (secondary as List<*>)[index]
                (primary as ListItemMapper).invoke(item)
            }
            1 -> {
                val index = (p1 as Number).toInt()
                val item = (secondary as ArrayList<*>)[index]
                (primary as ListItemMapper).invoke(item)
            }
            2 -> {
                val index = (p1 as Number).toInt()
                val item = (secondary as List<*>)[index]
                (primary as ListItemMapper).invoke(item)
            }
            3 -> {
                val index = (p1 as Number).toInt()
                val item = (secondary as List<*>)[index]
                (primary as ListItemMapper).invoke(item)
            }
            4 -> {
                // The argument is only type-checked, and this branch never uses it.
                p1 as H0.I_2?
                val holder = primary as p0.s0_2
                val view = secondary as View
                // The listener is attached only for the first user of the holder.
                if (holder.t == 0) {
                    c2.x.a
                    val listener = holder.u
                    c2.q_2.g(view, listener)
                    // Insets are requested at once only for a view already in a window, while the
                    // attach listener is added either way.
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    c2.x.f(view, listener)
                }
                // The value is incremented after the check, so only a call that finds zero runs
                // the block above, and later calls only raise the value.
                holder.t++
                h0.L_2(holder, 9, view)
            }
            5 -> {
                val lineIndex = (p1 as Number).toInt()
                val line = (primary as l7.f_2).c(lineIndex)
                val spans = line.U as List<*>
                val acc = ArrayList<Any?>(spans.size)
                // Item indices start at line.T and rise by one per span, while off sums the span
                // counts. For example, T = 5 with span counts 2, 1, 3 gives (5, c(0, 2)), (6, c(2,
                // 1)), (7, c(3, 3)).
                var itemIndex = line.T
                var off = 0
                var n = 0
                while (n < spans.size) {
                    val count = (spans[n] as r0.d_2).a.toInt()
                    val constraints = (secondary as l1.b_2).c(off, count)
                    acc.add(Pair(itemIndex, L1.a(constraints)))
                    itemIndex++
                    off += count
                    n++
                }
                // Holds one pair per span in span order, so an empty span list gives an empty
                // list.
                acc
            }
            6 -> {
                p1 as H0.I_2?
                val context = primary as Context
                // Registration goes through the application context, while h0.L_2 still receives
                // the context that was passed in.
                val applicationContext = context.applicationContext
                val callbacks = secondary as r1.P_2
                applicationContext.registerComponentCallbacks(callbacks)
                h0.L_2(context, 10, callbacks)
            }
            7 -> {
                p1 as H0.I_2?
                val context = primary as Context
                val applicationContext = context.applicationContext
                val callback = secondary as r1.Q_2
                applicationContext.registerComponentCallbacks(callback)
                h0.L_2(context, 11, callback)
            }
            8 -> {
                // The scope argument is only cast and then unused.
                p1 as CoroutineScope?
                val view = secondary as r1.U
                val observer = j1.g_2(10, view)
                r1.u0_2(primary as z0.x, observer)
            }
            9 -> {
                p1 as Throwable?
                val holder = primary as r1.u0_2
                // Setting e, handing over the node values and clearing holder.d all happen under
                // holder.c, so other code locking the same object sees them as one step.
                synchronized(holder.c) {
                    holder.e = true
                    val refs = holder.d
                    val count = refs.U
                    // The count check keeps the do-while from reading index 0 of an empty list.
                    if (count > 0) {
                        val items = refs.S
                        var i = 0
                        do {
                            // Entries whose referent has been collected are skipped.
                            val node = (items[i] as WeakReference<*>).get() as F1.n_2?
                            if (node != null) {
                                val current = node.b
                                if (current != null) {
                                    node.a(current)
                                    // b is cleared right after it is passed to a, so the same
                                    // value is not handed over twice.
                                    node.b = null
                                }
                            }
                        } while (++i < count)
                    }
                    // The lock is released after this, before secondary's T.a.h() runs.
                    holder.d.g()
                }
                (secondary as r1.U).T.a.h()
                Unit
            }
            10 -> {
                p1 as Throwable?
                val owner = primary as r1.Y_2
                val callback = secondary as H0.B_2
                // The removal from owner.Y is done while holding owner.W.
                synchronized(owner.W) {
                    owner.Y.remove(callback)
                }
                Unit
            }
            11 -> {
                p1 as Throwable?
                val choreographer = (primary as H0.l0_2).T as Choreographer
                choreographer.removeFrameCallback(secondary as H0.B_2)
                Unit
            }
            12 -> {
                val owner = p1 as r1.l_2
                val composition = primary as r1.o1_2
                // Once composition.U is true, nothing happens.
                if (!composition.U) {
                    val lifecycle = owner.a.h()
                    val content = secondary as P0.a
                    composition.W = content
                    // The first call only stores the lifecycle in V and registers the composition
                    // with it. Later calls pass the wrapped content to T.j only when lifecycle.c
                    // compares at or above CREATED, and otherwise the content just waits in W.
                    if (composition.V == null) {
                        composition.V = lifecycle
                        lifecycle.a(composition)
                    } else if (lifecycle.c.compareTo(androidx.lifecycle.o_2.CREATED) >= 0) {
                        val function = r1.n1(composition, content, 1)
                        val wrapped = P0.a(-2000640158, function, true)
                        composition.T.j(wrapped)
                    }
                }
                Unit
            }
            13 -> {
                p1 as H0.I_2?
                val owner = primary as s0.g0_2
                val entries = owner.c as MutableCollection<Any?>
                val value = secondary
                // remove drops at most one matching element before h0.L_2 is called with the owner
                // and the value.
                entries.remove(value)
                h0.L_2(owner, 12, value)
            }
            14 -> {
                // secondary is called only when the new value differs from primary by !=, so an
                // equal value, including null against null, triggers nothing, and primary is never
                // updated here.
                val value = p1 as F1.x?
                if (primary as F1.x? != value) {
                    (secondary as Function1<Any?, Any?>).invoke(value)
                }
                Unit
            }
            15 -> {
                val event = (p1 as i1.b_2).a
                // Only the selection-clearing path below sets this to true.
                var consumed = false
                // Back key press while in selection mode clears the selection.
                if ((primary as x0.Y_2).a() == x0.N_2.Selection &&
                    event.keyCode == 4 &&
                    i1.c_2.D(event) == 1
                ) {
                    (secondary as B0.Y_2).e(null)
                    consumed = true
                }
                consumed
            }
            16 -> {
                val scope = p1 as o1.S_2
                val extract = (primary as D0.c1_2).b as Function0<*>
                // A null result places nothing.
                val pairs = x0.U.l(secondary as List<*>, extract)
                if (pairs != null) {
                    for (i in 0 until pairs.size) {
                        val pair = pairs[i] as Pair<*, *>
                        val placeable = pair.first as o1.T_2
                        // A missing offset function places the item at 0L, and otherwise the
                        // function is called at placement time.
                        val offset = pair.second as Function0<*>?
                        o1.S_2.e(scope, placeable, if (offset != null) (offset.invoke() as L1.h_2).a else 0L)
                    }
                }
                Unit
            }
            17 -> {
                val event = (p1 as i1.b_2).a
                // An event that fails the device or source checks is returned as not consumed.
                var consumed = false
                val device = event.device
                if (device != null && device.supportsSource(513) && !device.isVirtual &&
                    i1.c_2.D(event) == 2 && event.source != 257
                ) {
                    // The key checks run in order and the first match wins, so a key matching none
                    // of them leaves consumed false.
                    val isUp = x0.U.k(19, event)
                    val focusOwner = primary as Y0.h_2
                    if (isUp) {
                        consumed = (focusOwner as androidx.compose.ui.focus.b_2).d(5)
                    } else if (x0.U.k(20, event)) {
                        consumed = (focusOwner as androidx.compose.ui.focus.b_2).d(6)
                    } else if (x0.U.k(21, event)) {
                        consumed = (focusOwner as androidx.compose.ui.focus.b_2).d(3)
                    } else if (x0.U.k(22, event)) {
                        consumed = (focusOwner as androidx.compose.ui.focus.b_2).d(4)
                    } else if (x0.U.k(23, event)) {
                        val keyboard = (secondary as x0.Y_2).c
                        if (keyboard != null) {
                            (keyboard as r1.k0_2).b()
                        }
                        // This branch reports the event as consumed even when keyboard is null.
                        consumed = true
                    }
                }
                consumed
            }
            18 -> {
                val scope = p1 as o1.S_2
                // Either list may be null and is then skipped. Pairs in the first list carry ready
                // offsets, pairs in the second carry offset functions, and the first list is
                // placed before the second.
                val collection = primary as ArrayList<*>?
                if (collection != null) {
                    for (i in 0 until collection.size) {
                        val pair = collection[i] as Pair<*, *>
                        o1.S_2.e(scope, pair.first as o1.T_2, (pair.second as L1.h_2).a)
                    }
                }
                val collection2 = secondary as ArrayList<*>?
                if (collection2 != null) {
                    for (i in 0 until collection2.size) {
                        val pair = collection2[i] as Pair<*, *>
                        val placeable = pair.first as o1.T_2
                        val offset = pair.second as Function0<*>?
                        o1.S_2.e(scope, placeable, if (offset != null) (offset.invoke() as L1.h_2).a else 0L)
                    }
                }
                Unit
            }
            else -> {
                val match = p1 as MatchResult
                val start = primary as Ref.IntRef
                // -1 marks that no match has been seen yet, so start keeps the first match's start
                // while the end moves on with each later match. For example, matches spanning 2..4
                // and then 7..8 leave start at 2 and end at 9.
                if (start.element == -1) {
                    start.element = match.range.first
                }
                (secondary as Ref.IntRef).element = match.range.last + 1
                ""
            }
        }
    }
}
