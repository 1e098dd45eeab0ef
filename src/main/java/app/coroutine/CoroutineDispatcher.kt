/*
 * Defines an abstract dispatcher that sits in a coroutine context under the continuation
 * interceptor key and overrides lookup and removal so a polymorphic ElementKey can also reach it.
 * get and minusKey use the same test. A plain key matches only ContinuationInterceptor.Key. An
 * ElementKey matches when it, or its base key, is this element's key and its extractor returns
 * non-null for this dispatcher. Subclasses supply dispatch, and dispatchYield falls back to it.
 * withParallelism wraps this dispatcher in a LimitedDispatcher.
 */
package app.coroutine

import app.coroutine.internal.LimitedDispatcher
import app.coroutine.internal.checkParallelism
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Base class for dispatchers; registered in a context under the continuation interceptor key.
 */
abstract class CoroutineDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor.Key), ContinuationInterceptor {

    /**
     * Key has ContinuationInterceptor.Key as its base and ValueMapper(0) as extractor, which
     * returns its argument only when it is a CoroutineDispatcher and otherwise null.
     */
    companion object {
        @JvmField
        val Key: ElementKey = ElementKey(ContinuationInterceptor.Key, ValueMapper(0))
    }

    /**
     * Removing a matching key leaves an empty context, since this element is the only one it
     * holds. Any other key returns this unchanged.
     */
    final override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        if (key is ElementKey) {
            val ownKey = this.key
            if (ownKey !== key && key.baseKey !== ownKey) {
                return this
            }
            // A key can match by identity and still be kept when its extractor rejects this
            // element by returning null.
            if (key.extractor(this) as CoroutineContext.Element? == null) {
                return this
            }
        } else if (ContinuationInterceptor.Key !== key) {
            return this
        }
        return EmptyCoroutineContext
    }

    /**
     * Runs [block] in the given [context].
     */
    abstract fun dispatch(context: CoroutineContext, block: Runnable)

    open fun dispatchYield(context: CoroutineContext, block: Runnable) {
        dispatch(context, block)
    }

    /**
     * Only a DirectDispatcher reports that no dispatch is needed.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return this !is DirectDispatcher
    }

    /**
     * Returns a view of this dispatcher that runs at most [parallelism] blocks at once.
     */
    open fun withParallelism(parallelism: Int): CoroutineDispatcher {
        checkParallelism(parallelism)
        return LimitedDispatcher(this, parallelism)
    }

    override fun toString(): String {
        // For example, a subclass named IoPool prints as IoPool@ followed by the hex text that
        // Async.hexAddress gives for this instance.
        return javaClass.simpleName + "@" + Async.hexAddress(this)
    }

    @Suppress("UNCHECKED_CAST")
    final override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        if (key is ElementKey) {
            val ownKey = this.key
            if (ownKey === key || key.baseKey === ownKey) {
                // A non-null extractor result means this dispatcher answers the polymorphic key.
                // It is returned cast to the caller's element type.
                val element = key.extractor(this) as CoroutineContext.Element?
                if (element != null) {
                    return element as E
                }
            }
        } else if (ContinuationInterceptor.Key === key) {
            return this as E
        }
        return null
    }
}
