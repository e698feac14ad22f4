/*
 * Null-or-empty test; whitespace-only strings and non-text objects count as non-empty.
 */
package com.pelrimex.common.util;

public class ObjectUtils {
	/** null或空字符串返回true */
	public static boolean isEmpty(Object obj) {
		return obj == null || (obj instanceof CharSequence && ((CharSequence) obj).length() == 0);
	}
}
