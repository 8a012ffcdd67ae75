package com.bratetix.sdk.media;

/**
 * 콘텐츠 DRM 업데이트 이벤트를 받기 위한 인터페이스.
 * DRM 업데이트 동작의 상태를 표시하기 위해 사용할 수 있다.
 */
public interface BratetixPlayerDRMUpdateListener {
    /**
     * DRM update 서버통신이 시작됨
     */
    public void onDRMUpdateStart();
    /**
     * DRM update 서버 통신 정보
     * @param key bratetixContent key 값
     * @param jsonString {@link BratetixPlayerDRMListener#onDRM} 결과와 동일
     */
    public void onDRMUpdateProcess(String key, String jsonString);
    /**
     * DRM update 서버통신이 완료됨
     */
    public void onDRMUpdateComplete();
}
