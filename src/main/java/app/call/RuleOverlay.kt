package app.call

/** What is drawn over a rule while its media is sent: [SendingProgress] while it runs, the companion once it is done. */
interface RuleOverlay {
    companion object Done : RuleOverlay
}
