/*
 * Wraps a text snippet as a "createClipboard" request of type "text" whose body is the text's
 * bytes, streamed from memory when sent. Equality and hash follow the text alone, so the send
 * queue treats two submissions of the same text as one.
 */
package com.obvezo.protocol;

import java.io.ByteArrayInputStream;

import org.jboss.netty.handler.stream.ChunkedInput;
import org.jboss.netty.handler.stream.ChunkedStream;

public class ClipboardRequest extends Request {
	
	private String text;
	
	public ClipboardRequest(String text) {
		super("createClipboard");
		this.text = text;
		setClipboardType("text");
		// The size counts the same getBytes() encoding the stream sends, so header and body agree;
		// a null text throws here.
		setContentSize(this.text.getBytes().length);
	}
	
	@Override
	public ChunkedInput createChunkedInput() {
		return new ChunkedStream(new ByteArrayInputStream(text.getBytes()));
	}
	
	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj != null) {
			if (obj == this) {
				equal = true;
			} else
				if (obj instanceof ClipboardRequest) {
					ClipboardRequest other = (ClipboardRequest) obj;
					if (text == other.text || (text != null && text.equals(other.text))) {
						equal = true;
					}
				}
		}
		return equal;
	}
	
	@Override
    public int hashCode() {
		return text.hashCode();
    }
}
