package com.oroinc.net;

import java.util.EventListener;

/***
 * The ProtocolCommandListener interface should be implemented by classes
 * that wish to receive ProtocolCommandEvents.
 * <p>
 ***/

public interface ProtocolCommandListener extends EventListener
{

    /***
     * This method is invoked after sending a protocol command.
     * <p>
     * @param event The ProtocolCommandEvent fired.
     ***/
    void protocolCommandSent(ProtocolCommandEvent event);

    /***
     * This method is invoked after receiving a protocol command reply.
     * <p>
     * @param event The ProtocolCommandEvent fired.
     ***/
    void protocolReplyReceived(ProtocolCommandEvent event);
}
