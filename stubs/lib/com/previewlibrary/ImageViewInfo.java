// Stand-in for the previewlibrary image previewer (com.previewlibrary): one image to show.
package com.previewlibrary;

public class ImageViewInfo {
    private final String url;

    public ImageViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
