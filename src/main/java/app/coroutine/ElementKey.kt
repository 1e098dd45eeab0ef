package app.coroutine

import kotlin.coroutines.CoroutineContext

/**
 * Context key that resolves to the topmost key of a chain and uses [extractor]
 * to pick the matching element.
 */
class ElementKey(
    baseKey: CoroutineContext.Key<*>,
    @JvmField val extractor: (Any?) -> Any?
) : CoroutineContext.Key<CoroutineContext.Element> {
    /**
     * Chains collapse to their root, so a stored baseKey is never itself an ElementKey.
     */
    @JvmField
    val baseKey: CoroutineContext.Key<*> = if (baseKey is ElementKey) baseKey.baseKey else baseKey
}
