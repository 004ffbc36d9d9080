/*
 * Describes one protocol exchange as either a sent command or a received reply. The constructor
 * that is called fixes which kind it is, and the fields that do not apply get fixed placeholder
 * values.
 */
package com.oroinc.net;

import java.util.EventObject;

public class ProtocolCommandEvent extends EventObject 
{
    private int replyCode;
    private boolean is_command;
    private String message, command;

    public ProtocolCommandEvent(Object source, String command, String message)
    {
        super(source);
        // Command events always report reply code 0.
        replyCode = 0;
        this.message = message;
        is_command = true;
        this.command = command;
    }

    public ProtocolCommandEvent(Object source, int replyCode, String message)
    {
        super(source);
        this.replyCode = replyCode;
        this.message = message;
        is_command = false;
        // Reply events carry no command, so getCommand returns null.
        command = null;
    }

    public String getCommand()
    {
        return command;
    }

    public int getReplyCode()
    {
        return replyCode;
    }

    public boolean isCommand()
    {
        return is_command;
    }

    public boolean isReply()
    {
        return !isCommand();
    }

    public String getMessage()
    {
        return message;
    }
}
