// Stand-in for the licence library, which no registry serves: the reasons a check reports.
package com.google.android.vending.licensing;

/**
 * This lacks the library's allowAccess method.
 */
public interface Policy {
    int LICENSED = 1;
    int NOT_LICENSED = 2;
    int RETRY = 3;
}
