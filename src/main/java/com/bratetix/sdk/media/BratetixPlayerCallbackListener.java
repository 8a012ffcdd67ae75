package com.bratetix.sdk.media;

/**
 * BratetixMediaPlayer 의 동작의 이벤트를 받기 위한 인터페이스
 */
public interface BratetixPlayerCallbackListener {

    /**
     * BratetixMediaPlayer 의 동작과 관련한 메세지 콜백
     * @param key  BratetixContent 키. 콘텐츠 재생시 설정한 키값.
     * @param jsonString json 형식의 메세지 정보
     */
    public void onCallbackMessage(String key, String jsonString);
}
