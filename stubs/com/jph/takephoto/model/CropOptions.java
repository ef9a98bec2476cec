// Stand-in for TakePhoto (com.jph.takephoto): the size a picked image is cropped to.
package com.jph.takephoto.model;

public class CropOptions {
    private int outputX, outputY;

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        /** Accepted; the stand-in always crops by itself (centre crop to outputX x outputY). */
        public Builder setWithOwnCrop(boolean withOwnCrop) {
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
