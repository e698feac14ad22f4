package com.talrorel.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes an image path for a list of paths joined by commas (a theme's images): URL encoding,
 * so a comma in a path does not split it.
 */
public class ImagePathEncoder {

	public static String encode(String path) {
		try {
			return URLEncoder.encode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return path;
		}
	}
}
