package com.talrorel.entity.emoji;

import java.io.Serializable;

/**
 * One emoji of the emoji panel, kept as the text it inserts.
 */
public class Emojicon implements Serializable {
	/**
	 * Null for an Emojicon made with new Emojicon(); only the factories set it.
	 */
	private String emoji;

	/**
	 * Code points above 0xFFFF become a surrogate pair: 0x1F600 gives a String of length 2. An
	 * invalid code point throws IllegalArgumentException.
	 */
	public static Emojicon fromCodePoint(int codePoint) {
		Emojicon emojicon = new Emojicon();
		emojicon.emoji = new String(Character.toChars(codePoint));
		return emojicon;
	}

	/**
	 * One char covers only code points up to 0xFFFF.
	 */
	public static Emojicon fromChar(char ch) {
		Emojicon emojicon = new Emojicon();
		emojicon.emoji = Character.toString(ch);
		return emojicon;
	}

	public String getEmoji() {
		return emoji;
	}
}
