package app.offline

import app.main.MainViewModel

/** Tells the user that this needs the server, which can't be reached now. */
fun showOfflineNotice(viewModel: MainViewModel, isError: Boolean) = viewModel.notifyOffline(isError)
