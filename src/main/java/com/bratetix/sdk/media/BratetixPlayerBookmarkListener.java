package com.bratetix.sdk.media;

import com.bratetix.sdk.media.content.BratetixBookmark;

import java.util.List;

/**
 * BratetixMediaPlayer 의 Bookmark 동작의 이벤트를 받기 위한 인터페이스<br>
 */
public interface BratetixPlayerBookmarkListener {

    /**
     * Bookmark 가 로드 되었을때 호출되는 콜백.
     * @param list 콘텐츠로부터 로드된 bookmark list
     * @param success 북마크 로드 성공 여부
     */
    void onBookmark(List<BratetixBookmark> list, boolean success);

    /**
     * Bookmark 정보를 가져오는 도중 오류가 발생했을때의 콜백.
     * @param error Bookmark 에러 상태에 대한 에러코드. {@link BratetixBookmark} 참고.
     */
    void onGetBookmarkError(int error);

    /**
     * bookmark 가 업데이트 되었을때 호출되는 콜백.
     * @param index 업데이트한 북마크 순번.
     * @param success 북마크 업데이트 성공 여부
     */
    void onBookmarkUpdated(int index, boolean success);

    /**
     * bookmark 가 삭제 되었을때 호출되는 콜백.
     * @param index 삭제한 북마크 순번.
     * @param success 북마크 삭제 성공 여부
     */
    void onBookmarkDeleted(int index, boolean success);
}
