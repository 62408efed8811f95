// Stand-in for the Avocarrot SDK's NativeAssets and its image, AdChoice and rating models (no registry serves the SDK).
package com.avocarrot.sdk.nativeassets.model;

import android.graphics.drawable.Drawable;

/** The assets of a loaded Avocarrot native ad. */
public class NativeAssets {
    private final Image icon;
    private final Image image;
    private final AdChoice adChoice;
    private final String title;
    private final String text;
    private final String callToAction;
    private final Rating rating;

    public NativeAssets(Image icon, Image image, AdChoice adChoice, String title, String text, String callToAction,
                        Rating rating) {
        this.icon = icon;
        this.image = image;
        this.adChoice = adChoice;
        this.title = title;
        this.text = text;
        this.callToAction = callToAction;
        this.rating = rating;
    }

    public Image getIcon() {
        return icon;
    }

    public Image getImage() {
        return image;
    }

    public AdChoice getAdChoice() {
        return adChoice;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Rating getRating() {
        return rating;
    }

    /** An ad image: URL, size and the prefetched drawable (none in the stand-in). */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public Drawable getDrawable() {
            return null;
        }
    }

    /** The AdChoice mark of an ad. */
    public static class AdChoice {
        private final Image icon;

        public AdChoice(Image icon) {
            this.icon = icon;
        }

        public Image getIcon() {
            return icon;
        }
    }

    /** The store rating of the advertised app. */
    public static class Rating {
        private final double value;

        public Rating(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }
}
