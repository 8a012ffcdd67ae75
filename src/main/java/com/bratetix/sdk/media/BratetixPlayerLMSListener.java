package com.bratetix.sdk.media;

/**
 * BratetixMediaPlayer 의 학습시간 데이터를 콜백받는 인터페이스.
 */
public interface BratetixPlayerLMSListener {

	/**
	 * 콘텐츠에 포함되어 있는 학습 시간 정보를 전달한다.
	 *
	 * @param key  BratetixContent 키. 콘텐츠 재생시 설정한 키값.
	 * @param jsonString json 형식의 학습 시간 정보
	 */
	public void onLMS(String key, String jsonString);
}
