/*
 * Copies the two XML resource ids from R.xml into same-named constants.
 */
package com.obvezo.filetransfer.shared;

public final class XmlResources {

    public static final int mimetypes = R.xml.mimetypes;
    public static final int preferences = R.xml.preferences;

}
