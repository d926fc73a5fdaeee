/*
 * Plain stand-in for the ads library's AdView, which no registry here serves. It takes its place in
 * the layouts so that the screens run, and it shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty frame: with no ad in it, it takes no room on the screen. */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing: the stand-in shows no ads. */
    public void loadAd(AdRequest request) {
    }
}
