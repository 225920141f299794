/*
 * Parse steps ProtocolDecoder moves through: length prefix, JSON header, content chunks.
 */
package com.obvezo.protocol;

enum DecodeState {
    READ_LENGTH,
    READ_HEADER,
    READ_CONTENT,
}
