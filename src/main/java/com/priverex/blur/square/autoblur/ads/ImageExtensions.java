/*
 * Fixed list of three lowercase image extensions, without dots.
 */
package com.priverex.blur.square.autoblur.ads;

import java.util.Arrays;
import java.util.List;

public class ImageExtensions {

    public static final List<String> imageExtensions = Arrays.asList("jpg", "jpeg", "png");
}
