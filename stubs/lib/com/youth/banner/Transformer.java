// A small stand-in for the Banner library's Transformer constants, written for this app; not the real library.
package com.youth.banner;

public class Transformer {
    /** Marker for the depth-page animation; the stand-in banner does not animate. */
    public static final Object DepthPage = new Object();
}
