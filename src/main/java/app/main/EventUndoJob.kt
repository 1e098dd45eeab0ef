/*
 * Undoes a recorded event. Events with a negative id are removed locally along with their queued
 * operations. Otherwise the server is asked to undo the event when online. If that fails with no
 * HTTP status, or the app is offline, the event is removed locally and the undo request is added
 * to the outbox.
 */
package app.main

import app.call.ApiException
import com.sybenix.app.data.Event
import com.sybenix.app.data.PendingOp
import com.sybenix.app.data.StateResponse
import java.util.UUID

internal suspend fun MainViewModel.eventUndoJob(event: Event, onDone: () -> Unit) {
    val eventId = event.id

    // Negative ids are handled without any request: every pending op tied to this event is dropped
    // before the event itself is removed.
    if (eventId < 0) {
        pendingOps.removeAll { op -> op.localEventId == event.id }
        persistOutbox()
        removeEvent(event)
        onDone()
        return
    }

    if (this.isOnline()) {
        try {
            val text = this.api.request("POST", "/events/" + eventId + "/undo", null)
            setState(this.api.json.decodeFromString(StateResponse.serializer(), text).state)
            onDone()
            return
        } catch (e: ApiException) {
            // A status of 0 is treated as a lost connection, so control falls through to the
            // offline path instead of reporting an error.
            if (e.statusCode != 0) {
                handleError(e)
                return
            }
            setOnline(false)
        }
    }

    // offline path
    removeEvent(event)
    this.pendingOps.add(PendingOp(UUID.randomUUID().toString(), "POST", "/events/" + eventId + "/undo"))
    this.persistOutbox()
    onDone()
}
