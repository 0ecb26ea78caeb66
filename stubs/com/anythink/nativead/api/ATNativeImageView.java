package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the TopOn SDK's image view of a native ad's picture: no image is fetched here.
 */
public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
    }
}
