/*
 * Plain mutable codec fields; zero and empty-string defaults mean a fresh instance has no null
 * fields.
 */
package com.bellevik.sip;

// 音频编解码参数信息
public class AudioCodecInfo {
	public int nPayloadType = 0;
	public String strCodecName = "";
	public String strPTime = "";
};
