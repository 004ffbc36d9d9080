/*
 * Checked IOException subtype that only carries a message, which it passes straight to
 * IOException.
 */
package com.eldelor.util.io;

import java.io.IOException;

@SuppressWarnings("serial")
public class StreamOverflowException extends IOException {

    /**
     * 생성자
     * 
     * @param msg 예외 메시지
     */
    public StreamOverflowException(String msg) {
        super(msg);
    }
}
