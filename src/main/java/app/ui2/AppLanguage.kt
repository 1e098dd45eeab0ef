package app.ui2

/**
 * The app's languages; [code] is the language tag stored in the preferences ("de", "en").
 */
enum class AppLanguage(val code: String) {
    DE("de"),
    EN("en"),
}
