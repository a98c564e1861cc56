// Stand-in for the TakePhoto library (com.jph.takephoto), which no package registry serves; written from the app's calls. See the class comment.
package com.jph.takephoto.model;

/**
 * Stand-in for TakePhoto's picked image: the file of the image. The stand-in does not compress,
 * so the compressed copy is the picked file itself.
 */
public class TImage {

    private final String compressPath;

    public TImage(String path) {
        this.compressPath = path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
