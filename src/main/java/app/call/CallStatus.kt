package app.call

/** Phase of the call shown in [CallView]. */
enum class CallStatus {
    Incoming,
    Outgoing,
    Connecting,
    Active,
    Ended,
}
