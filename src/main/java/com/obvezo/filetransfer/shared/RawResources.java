/*
 * Copies the single raw resource id from R.raw into a same-named constant.
 */
package com.obvezo.filetransfer.shared;

public final class RawResources {

    public static final int getting_started = R.raw.getting_started;

}
