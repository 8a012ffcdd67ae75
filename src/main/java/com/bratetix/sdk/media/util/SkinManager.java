/*
 * Reads player skin settings from a JSON string under its "skin" object. These are the control bar
 * switch and progress bar colors, the title and thumbnail background colors, a thumbnail switch
 * and a logo path. Each color packs an alpha fraction into the top byte over an RGB int. A missing
 * or mistyped key throws JSONException, which is caught. Fields read before that point keep their
 * values and hasSkin stays false, so callers should check it before using the getters.
 */
package com.bratetix.sdk.media.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinManager {
	private static final String TAG = SkinManager.class.getSimpleName();
	
	private boolean mHasSkin;
	/**
	 * Stays true if parsing fails before the enable flag is read.
	 */
	private boolean mControlbarEnable = true;

	private int mProgressBarColor;
    private int mCachedBarColor;
    private int mProgressBarBgColor;
    private int mIndexBarColor;

    private int mTitleBarBgColor;

	private boolean mScreenShotEnable;
    private int mScreenShotBgColor;

    private String mCiUrl;

	public SkinManager( String skinJson )
	{
		try {				
			JSONObject skins = new JSONObject(skinJson);

			JSONObject skin = skins.getJSONObject("skin");

			JSONObject bar = skin.getJSONObject("controlbar");
			mControlbarEnable = bar.getBoolean("enable");

			// Alpha 0.5 gives (int)127.5 = 127 = 0x7F, shifted to 0x7F000000; OR with color
			// 0xFF0000 yields 0x7FFF0000. The color int must fit in 24 bits or it mixes into the
			// alpha byte.
			mProgressBarColor = (int)(bar.getJSONObject("progressBar").getDouble("progressAlpha") * 255);
			mProgressBarColor <<= 24;
			mProgressBarColor |= bar.getJSONObject("progressBar").getInt("progressColor");

            mIndexBarColor = (int)(bar.getJSONObject("progressBar").getDouble("indexAlpha") * 255);
            mIndexBarColor <<= 24;
            mIndexBarColor |= bar.getJSONObject("progressBar").getInt("indexColor");

            mCachedBarColor = (int)(bar.getJSONObject("progressBar").getDouble("bufferAlpha") * 255);
            mCachedBarColor <<= 24;
            mCachedBarColor |= bar.getJSONObject("progressBar").getInt("bufferColor");

            mProgressBarBgColor = (int)(bar.getJSONObject("progressBar").getDouble("backgroundAlpha") * 255);
            mProgressBarBgColor <<= 24;
            mProgressBarBgColor |= bar.getJSONObject("progressBar").getInt("backgroundColor");

			mTitleBarBgColor = (int)(skin.getJSONObject("title").getDouble("backgroundAlpha") * 255);
			mTitleBarBgColor <<= 24;
			mTitleBarBgColor |= skin.getJSONObject("title").getInt("backgroundColor");

            mScreenShotEnable = skin.getJSONObject("thumbnail").getBoolean("enable");

            mScreenShotBgColor = (int)(skin.getJSONObject("thumbnail").getDouble("backgroundAlpha") * 255);
            mScreenShotBgColor <<= 24;
            mScreenShotBgColor |= skin.getJSONObject("thumbnail").getInt("backgroundColor");

            mCiUrl = skin.getJSONObject("header").getString("mobileLogoFilepath");

            // Set last, so it is true only if every key above was read.
            mHasSkin = true;

			Log.d( TAG, String.format("TitleBarBgColor 0x%x ProgressBarColor 0x%x ProgressBarBgColor 0x%x", mTitleBarBgColor, mProgressBarColor, mProgressBarBgColor) );
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public boolean hasSkin()
	{
		return mHasSkin;
	}
	
	public boolean getControlbarEnable()
	{
		return mControlbarEnable;
	}

	public int getTitleBarBgColor()
	{
		return mTitleBarBgColor;
	}

	public boolean getScreenShotEnable()
	{
		return mScreenShotEnable;
	}

    public int getScreenShotBgColor() { return mScreenShotBgColor; }

	public int getProgressBarColor()
	{
		return mProgressBarColor;
	}

    public int getIndexBarColor()
    {
        return mIndexBarColor;
    }

    public int getCachedBarColor()
    {
        return mCachedBarColor;
    }

    public int getProgressBarBgColor()
    {
        return mProgressBarBgColor;
    }

    /**
     * Logo path from header.mobileLogoFilepath; null if parsing failed before it was read.
     */
    public String getCiUri()
    {
        return mCiUrl;
    }
}
