package com.sample.https;

public class Codec_Info {
    //각각 코덱의 정보를 가저올 클래스
    public String codec_name;
    public String codec_payload;
}
