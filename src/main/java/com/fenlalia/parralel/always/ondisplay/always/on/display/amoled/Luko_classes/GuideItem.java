package com.fenlalia.parralel.always.ondisplay.always.on.display.amoled.Luko_classes;

/**
 * One page of a guide: an image with a title and a description.
 */
public class GuideItem {
    private int imageResId;
    private String title;
    private String description;

    public GuideItem(int imageResId, String title, String description) {
        this.imageResId = imageResId;
        this.title = title;
        this.description = description;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
