/*
 * Copies the two menu resource ids from R.menu into same-named constants.
 */
package com.obvezo.filetransfer.shared;

public final class MenuResources {

    public static final int activity_main = R.menu.activity_main;
    public static final int library_context = R.menu.library_context;

}
