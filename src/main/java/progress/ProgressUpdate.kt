package progress

/** A running upload or task shown by `ProgressOverlay`: its [text] and how far it is, from 0 to 1. */
data class ProgressUpdate(val id: Long, val text: String, val progress: Double)
