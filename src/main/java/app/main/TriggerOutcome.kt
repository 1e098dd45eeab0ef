package app.main

/** A trigger applied on the device: its local event, the momentum it counted and whether the daily limit cut it. */
data class TriggerOutcome(val eventId: Int, val amount: Double, val capped: Boolean)
