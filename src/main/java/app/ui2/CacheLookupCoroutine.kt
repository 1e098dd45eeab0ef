package app.ui2

/**
 * A missing key does nothing. A present job is passed to q0.A_2.f with 0.
 */
suspend fun cacheLookupCoroutine(cache: LinkedHashMap<String, q0.A_2>, key: String) {
    val job = cache[key]
    if (job != null) {
        q0.A_2.f(job, 0)
    }
}
