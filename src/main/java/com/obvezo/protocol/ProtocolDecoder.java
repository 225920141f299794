/*
 * Turns the incoming byte stream into one Request per frame, followed by that frame's content as
 * ChannelBuffer chunks. Netty's ReplayingDecoder reruns decode from the last checkpoint whenever a
 * read needs more bytes than have arrived. Each checkpoint therefore fixes how far a frame is
 * committed. headerLength, contentLength and bytesReceived keep their values in fields between
 * calls, so an instance serves one channel.
 */
package com.obvezo.protocol;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.replay.ReplayingDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolDecoder extends ReplayingDecoder {
    
    private static final String TAG = ProtocolDecoder.class.toString();
    
    private short headerLength;
    private long contentLength;
    private long bytesReceived;
    
    public ProtocolDecoder() {
        super(DecodeState.READ_LENGTH);
    }
    
    /**
     * Decodes a frame: a length-prefixed JSON header, followed by the
     * optional content, which is delivered in chunks of at most 64 KiB.
     */
    protected Object decodeFrame(ChannelHandlerContext ctx, Channel chan, ChannelBuffer buf, DecodeState state) throws JSONException {
        Object data = null;
        
        switch (state) {
            case READ_LENGTH:
            // readShort is signed and big-endian, so header lengths from 0 to 32767 fit.
            headerLength = buf.readShort();
            checkpoint(DecodeState.READ_HEADER);
            
            // There is no break above, so parsing continues straight into the header. On a replay,
            // decoding resumes here with headerLength kept.
            case READ_HEADER:
            ChannelBuffer headerMessage = buf.readBytes(headerLength);
            
            JSONObject json = new JSONObject(headerMessage.toString(Charset.forName("UTF-8")));
            data = new Request(json);
            
            contentLength = ((Request) data).getContentSize();
            if (contentLength > 0) {
                bytesReceived = 0;
                checkpoint(DecodeState.READ_CONTENT);
            } else {
                checkpoint(DecodeState.READ_LENGTH);
            }
            break;
            
            case READ_CONTENT:
            final int bufferSize = 65536;
            // For contentSize 150000 the chunks are 65536, 65536 and 18928 bytes. The next call
            // finds 0 left, emits nothing and returns to READ_LENGTH. When exactly 65536 bytes are
            // left, the else branch is taken.
            if (contentLength - bytesReceived < bufferSize) {
                if (contentLength - bytesReceived > 0) {
                    data = buf.readBytes((int) (contentLength - bytesReceived));
                    bytesReceived += contentLength - bytesReceived;
                } else {
                    data = null;
                    checkpoint(DecodeState.READ_LENGTH);
                }
            } else {
                data = buf.readBytes(bufferSize);
                bytesReceived += bufferSize;
            }
            break;
            
            default:
            throw new Error("Shouldn't reach here.");
        }
        
        return data;
    }
    
    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel chan, ChannelBuffer buf, Enum s) throws JSONException {
        return decodeFrame(ctx, chan, buf, (DecodeState) s);
    }
    
}
