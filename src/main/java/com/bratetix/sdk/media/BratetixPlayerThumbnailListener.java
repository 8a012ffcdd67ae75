package com.bratetix.sdk.media;

/**
 * BratetixMediaPlayer에서 썸네일 캐싱 완료 이벤트를 받기 위한 인터페이스.
 */

public interface BratetixPlayerThumbnailListener {

    /**
     * 썸네일 image 캐싱이 완료 되었을 때 호출된다.
     *
     * @param index 캐시된 image 의 인덱스
     * @param level 캐시된 image 의 레벨
     * @param imagePath   캐시된 image 의 절대 경로
     */
    public void onCached(int index, int level, String imagePath);
}
