/*
 * Marker interface with no members, implemented by HorizonOffset.
 */
package app.ui2;

public interface Horizon{}
