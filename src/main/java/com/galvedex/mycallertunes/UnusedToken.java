/*
 * Declares a final class in this package with no members at all.
 */
package com.galvedex.mycallertunes;

public final class UnusedToken {

}
