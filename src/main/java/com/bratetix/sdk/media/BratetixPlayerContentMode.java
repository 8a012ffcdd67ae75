/*
 * Five plain int constants, 0 through 4, each naming one content scaling or zoom mode.
 */
package com.bratetix.sdk.media;

/** @hide */
public class BratetixPlayerContentMode {
    public static final int ScaleAspectFit 	 = 0;
    public static final int ScaleAspectFill 	 = 1;
    public static final int ScaleAspectFillStretch  = 2;
    public static final int ScaleCenter 	 	 = 3;
    public static final int ScaleZoom			 = 4;
}
