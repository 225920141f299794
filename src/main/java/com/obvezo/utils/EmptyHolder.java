/*
 * Final class with no members, holding no state and adding no behavior.
 */
package com.obvezo.utils;

public final class EmptyHolder {
	
}
