package com.bratetix.sdk.media;

import com.bratetix.sdk.media.content.BratetixContent;

/**
 * BratetixMediaPlayer 의 DRM관련 동작 이벤트를 받기 위한 인터페이스
 */
public interface BratetixPlayerDRMListener {

    /**
     * DCB 관련 정보 이벤트(삭제, 만료, DCB에 정의되어 있으나 단말에 적용 할 수 없는 정보 삭제)
     * @param contentInfo 대상 콘텐츠 정보
     * @param eventCode DCB 이벤트 코드
     */
    void onDRMInfo(BratetixContent contentInfo, int eventCode);

    /**
     * DRM 관련 메세지 콜백
     * @param key  BratetixContent의 컨텐츠 키
     * @param jsonString 전달 요청한 데이터
     */
    void onDRM(String key, String jsonString);

    /**
     * eventCode values for onDRMInfo: entry deleted, entry expired, and reset of entries that
     * cannot be applied on this device.
     */
    int DCB_INFO_DELETE = 0;
    int DCB_INFO_EXPIRED = 1;
    int DCB_INFO_RESET = 2;
}
