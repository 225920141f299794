/*
 * Replaces each outgoing Response with its JSON text and passes other messages as they are. The
 * output is still a String, not bytes.
 */
package com.obvezo.protocol;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

public class ResponseEncoder extends OneToOneEncoder {
    
    private static final String TAG = ResponseEncoder.class.toString();
    
    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel chan, Object msg) {
        if (msg instanceof Response) {
            msg = ((Response)msg).toString();
        }
        
        return msg;
    }
    
}
