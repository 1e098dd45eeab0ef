package app.ui2

/**
 * One value wrapped, so that a state holding a holder around null tells apart from a state holding
 * null (ResetStateAction2 case 8 writes one around null).
 */
data class ValueHolder(val value: Any?)
