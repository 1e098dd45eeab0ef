/*
 * Exposes formatNumber as a Double-to-String function value.
 */
package app.ui2

import app.ui2.formatNumber as fmt

internal val FORMAT_DOUBLE: (Double) -> String = ::fmt
