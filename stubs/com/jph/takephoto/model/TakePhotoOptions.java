// Stand-in for TakePhoto (com.jph.takephoto): how images are picked.
package com.jph.takephoto.model;

public class TakePhotoOptions {
    private boolean correctImage;

    /** Whether a picked image is turned upright by its EXIF orientation. */
    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        /** Accepted; the stand-in always picks through the system's gallery. */
        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
