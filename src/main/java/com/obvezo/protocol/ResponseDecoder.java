/*
 * Parses String messages as JSON into Response objects, and any other message type passes through
 * unchanged.
 */
package com.obvezo.protocol;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseDecoder extends OneToOneDecoder {
    
    private static final String TAG = ResponseDecoder.class.toString();
    
    @Override
    protected Object decode(ChannelHandlerContext ctx, Channel chan, Object msg) throws JSONException {
        if (msg instanceof String) {
            // Malformed JSON or a missing success key throws JSONException out of decode.
            JSONObject json = new JSONObject((String)msg);
            msg = new Response(json);
        }
        
        return msg;
    }
    
}
