/*
 * Callback an activity implements to receive EditTextDialog's text together with its tag.
 */
package com.obvezo.utils.dialogs;

public interface TextInputListener {
    void onTextEntered(String text, int tag);
}
