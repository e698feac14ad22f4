// Stand-in for Fresco's ImageInfo: only a type argument of BaseControllerListener in the code.
package com.facebook.imagepipeline.image;

public interface ImageInfo {
}
