/*
 * Runs one user search for the current query and writes the result list into users. A successful
 * response is cached under a "get:" key and marks the app online. A status code of 0 marks it
 * offline and reads that cache instead, while other API errors go to handleError.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import app.call.ApiException
import com.sybenix.app.data.UserCard
import com.sybenix.app.data.UsersResponse
import kotlinx.coroutines.delay
import java.net.URLEncoder

/** Debounced user search; while offline it falls back to the cached response. */
suspend fun UserSearchTask(vm: MainViewModel, query: MutableState<String>, users: MutableState<List<UserCard>>) {
  val search = query.value.trim()
  if (search.isEmpty()) return run { users.value = emptyList() }
  // If the caller cancels this coroutine during the pause, no request is sent.
  delay(300)
  val path = "/users/search?q=${URLEncoder.encode(search, "UTF-8")}&limit=20"
  var data: UsersResponse? = null
  try {
    val json = vm.api.request("GET", path, null)
    vm.putCache("get:$path", json)
    vm.setOnline(true)
    data = vm.api.json.decodeFromString(UsersResponse.serializer(), json)
  } catch (e: ApiException) {
    if (e.statusCode == 0) {
      vm.setOnline(false)
      val cached = vm.getCache("get:$path")
      if (cached != null) {
        data = runCatching { vm.api.json.decodeFromString(UsersResponse.serializer(), cached) }.getOrNull()
      }
    } else vm.handleError(e)
  }
  // An error, or a cache entry that is missing or unreadable, leaves an empty list.
  users.value = data?.users ?: emptyList()
}
