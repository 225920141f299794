/*
 * Declares a final class with no members, so it holds nothing to look up.
 */
package com.obvezo.protocol;

public final class AttrResources {
}
