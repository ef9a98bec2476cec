// Stand-in for TakePhoto (com.jph.takephoto): one result image.
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The final file (compressed when compression is on). */
    public String getCompressPath() {
        return compressPath;
    }
}
