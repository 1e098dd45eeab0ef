package app.ui2

import androidx.compose.runtime.mutableStateOf
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Event
import com.sybenix.app.data.EventsResponse
import app.call.ApiException
import app.main.MainViewModel

// Класс для подгрузки более старых событий (пагинация назад) и их дедупликации
class EventPager {
    // Идёт ли сейчас загрузка страницы событий
    var loading = false
    // Список уже загруженных событий постранично
    val events = mutableStateOf<List<Event>>(emptyList())
    // Признак того, есть ли ещё страницы для загрузки
    val hasMore = mutableStateOf(true)
    val pendingEvent = mutableStateOf<Event?>(null)

    // Объединяет уже имеющиеся события state со всеми загруженными страницами, исключая дубли по id
    fun unseenEvents(state: AppState): List<Event> {
        // A hash set makes each id check constant time; state events keep their order and come
        // before paged ones.
        val seen = state.events.map { it.id }.toHashSet()
        return state.events + events.value.filter { it.id !in seen }
    }

    // Загружает следующую страницу событий до последнего события с положительным id
    suspend fun loadOlderEvents(vm: MainViewModel, state: AppState) {
        if (loading) return
        // The cursor is the last event in the combined list with an id above zero; ids of zero or
        // below are never used as cursors.
        val oldest = unseenEvents(state).asReversed().firstOrNull { it.id > 0 }
        if (oldest == null) {
            hasMore.value = false
            return
        }

        loading = true
        val q = "/events?before=${oldest.id}&limit=30"
        val resp = try {
            val body = vm.api.request("GET", q, null)
            vm.putCache("get:$q", body)
            vm.setOnline(true)
            vm.api.json.decodeFromString(EventsResponse.serializer(), body)
        } catch (e: ApiException) {
            // Status 0 counts as no connection: a page cached by an earlier success is reused, and
            // a cache entry that fails to decode gives null.
            if (e.statusCode == 0) {
                // Нет связи: пробуем взять страницу из кэша
                vm.setOnline(false)
                vm.getCache("get:$q")
                    ?.let { runCatching { vm.api.json.decodeFromString(EventsResponse.serializer(), it) }.getOrNull() }
            } else {
                vm.handleError(e)
                null
            }
        } finally {
            loading = false
        }
        if (resp == null) return

        // distinctBy keeps the first copy of each id, so already loaded events are not replaced.
        val merged = (events.value + resp.events).distinctBy { it.id }
        events.value = merged
        // A page shorter than the limit of 30 ends paging.
        hasMore.value = resp.events.size >= 30
    }
}
