/*
 * Declares an empty final class with no fields or methods.
 */
package com.obvezo.filetransfer.shared;

public final class ResourceStubs {
}
