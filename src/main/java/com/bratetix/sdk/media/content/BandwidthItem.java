/*
 * Pairs a bandwidth number with a resolution string; both are set in the constructor and only read
 * afterwards.
 */
package com.bratetix.sdk.media.content;

public class BandwidthItem {
	private int mBandwidth; 
	private String mResolution;

	public BandwidthItem(int bandwidth, String resolution) {
		mBandwidth = bandwidth;
		mResolution = resolution;
	}
	
	public int getBandwidth() {
		return mBandwidth;
	} 
	
	public String getResolution() {
		return mResolution;
	} 
}
