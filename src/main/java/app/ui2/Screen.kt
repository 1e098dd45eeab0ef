package app.ui2

/** A screen opened on top of the main tabs ([ScreenContent] shows it). */
sealed class Screen {
    data class Profile(val userId: Int) : Screen()
    data class Thread(val id: Int) : Screen()
    data class Relations(val userId: Int, val kind: String) : Screen()
    data object Friends : Screen()
    data object Search : Screen()
    data object Notifications : Screen()
    data object Settings : Screen()
    data class SettingsSection(val section: String) : Screen()
    data object Garage : Screen()
    data object GarageEdit : Screen()
    data object Account : Screen()
    data object Privacy : Screen()
    data class Group(val id: Int) : Screen()
    data class Chat(val id: Int) : Screen()
    data class Event(val id: Int) : Screen()
    data object Groups : Screen()
    data object Stats : Screen()
    data object Help : Screen()
    data class VehicleDetails(val id: Int) : Screen()
    data object Shop : Screen()
    data object Wallet : Screen()
    data object Leaderboard : Screen()
    data class Extension(val extension: String) : Screen()
    data object StoryComposer : Screen()
}
