/*
 * Stand-in used on this machine for the Umeng social SDK's UMImage (only what the app uses).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String url;
    private String title;
    private String description;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
