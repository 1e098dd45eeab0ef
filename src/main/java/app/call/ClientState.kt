package app.call

/** Where the device's end-to-end keys stand: being loaded, unlocked and ready, locked (no usable key), or off. */
enum class ClientState { Loading, Ready, Locked, Off }
