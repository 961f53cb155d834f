package com.seltetix.create.app.v2.loyalty.model;

import android.graphics.drawable.Drawable;

/**
 * One star of a loyalty card: earned (type 1) or still to earn (type 0), and the image that shows
 * it.
 */
public class StarDetail {

    /**
     * 1 shows the earned star in the adapter; any other value shows the dull one.
     */
    private int type;
    private Drawable img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Drawable getImg() {
        return img;
    }

    public void setImg(Drawable img) {
        this.img = img;
    }
}
