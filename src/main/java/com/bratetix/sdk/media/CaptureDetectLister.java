/*
 * A single callback that receives a data string and a JSON string when a capture is detected.
 */
package com.bratetix.sdk.media;

public interface CaptureDetectLister{
    public void onCaptureDetected(String data, String json);
}
