package app.util

import app.main.MainViewModel

/** Helpers the jobs share. */
object ChatUtils {
    /** An action needs the server and the session is offline: says so. */
    fun notifyOffline(vm: MainViewModel, isError: Boolean) = vm.notifyOffline(isError)
}
