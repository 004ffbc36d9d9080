package com.bellevik.ui;

import com.bellevik.sip.MCS_MSG;

/**
 * UI 로 메시지를 전달하기 위한 인터페이스.
 */
public interface UIInterface {
    boolean addMessage(final MCS_MSG aMessage);
}
