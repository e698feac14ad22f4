/*
 * Text helpers for blank checks, phone number format and pinyin search of Chinese names through
 * pinyin4j. toPinyinInitials and toPinyinMixed turn each Chinese character into its first pinyin
 * letter; the mixed form also keeps the character. The first-letter and matching helpers build on
 * them. Characters with no pinyin reading pass through unchanged.
 */
package com.talrorel.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * True for null, for whitespace only, or for the literal text "null". For example, "  " and
     * "null" are blank, while " a " is not.
     */
    public static boolean isBlank(String str) {
        return (str == null || str.trim().compareTo("") == 0 || str.equals("null"));
    }

    /**
     * Same as isBlank, so "null" also counts as empty.
     */
    public static boolean isEmpty(String str) {
        return isBlank(str);
    }

    /**
     * 是否是手机号码
     *
     * @param s 手机号码
     */
    public static boolean isMobileNumber(String s) {
        // Only 11-character strings get past the length checks. The pattern then needs "1", a
        // digit from 3 to 9 and nine more digits, so "13812345678" matches and "12812345678" does
        // not. A null s throws NullPointerException.
        if (s.length() < 5 || s.length() > 20) {
            return false;
        }

        if (s.length() != 11) {
            return false;
        }

        String mobileReg = "^(1[3456789])\\d{9}$";
        if ("".equals(mobileReg)) {
            return true;
        }

        return s.matches(mobileReg);
    }

    /**
     * 获取汉字串拼音缩写.
     *
     * @param str 汉字串
     * @return 汉字拼音缩写
     */
    public static String toPinyinInitials(String str) {
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);

            // pinyin4j returns a Chinese character's readings, or null for other characters.
            String[] pinyinArray = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(word);

            if (pinyinArray != null) {
                // Takes the first letter of the first reading, so "中a" gives "za".
                convert += pinyinArray[0].charAt(0);
            } else {
                convert += word;
            }
        }
        return convert;
    }

    /**
     * 获取汉字串拼音和首字母.
     *
     * @param str 汉字串
     * @return 汉字拼音缩写
     */
    public static String toPinyinMixed(String str) {
        String convert = "";
        for (int j = 0; j < str.length(); j++) {
            char word = str.charAt(j);

            String[] pinyinArray = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(word);

            if (pinyinArray != null && pinyinArray.length > 0) {
                // Puts the initial before the character: "中a" gives "z中a", so matchesPinyin can
                // find both initials and characters.
                convert += pinyinArray[0].charAt(0) + "" + word;
            } else {
                convert += word;
            }
        }
        return convert;
    }

    public static String joinWithDollar(ArrayList<String> list) {
        // A null or empty list gives "", which also keeps the trailing trim from running on an
        // empty builder.
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            sb.append((String) it.next());
            sb.append("$");
        }
        // Drops the final "$": ["a", "b"] builds "a$b$" and returns "a$b".
        String range = sb.substring(0, sb.length() - 1);
        return range;
    }

    /**
     * 获取拼音首字母,默认返回#
     */
    public static String getFirstLetter(String s) {
        // "#" comes back for blank input, and for a first character that is neither an ASCII
        // letter nor has a pinyin reading, such as "3ab".
        String word = "#";
        if (isBlank(s)) {
            return word;
        }

        char str = s.charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");//正则表达式

        if (pattern.matcher(String.valueOf(str)).matches()) {
            // ASCII letters are uppercased, so "abc" gives "A". A Chinese first character gives
            // its uppercased pinyin initial.
            word = String.valueOf(str).toUpperCase();
        } else {
            String[] pinyinArray = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(str);
            if (pinyinArray != null) {
                word = String.valueOf(pinyinArray[0].charAt(0)).toUpperCase();
            }
        }
        return word;
    }

    /**
     * 检查头字母是否匹配
     */
    public static boolean matchesPinyinInitial(String s1, String s2) {
        // If s2 starts with an ASCII letter, it must equal s1's first pinyin initial, ignoring
        // case; "中国" with "z" is true. Otherwise s1 must contain s2 as it is. An empty s1 or a
        // blank s2 throws on substring.
        boolean result = true;
        String pinyinHead = StringUtils.toPinyinInitials(s1).substring(0, 1);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        char s2FirstChar = s2.trim().substring(0, 1).charAt(0);
        if (pattern.matcher(String.valueOf(s2FirstChar)).matches()) {
            if (!String.valueOf(s2FirstChar).toUpperCase().equals(pinyinHead.toUpperCase())) {
                result = false;
            }
        } else {
            if (!s1.contains(s2)) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 是否匹配拼音(包含中文及缩写)
     */
    public static boolean matchesPinyin(String s1, String s2) {
        String pinyin = toPinyinMixed(s1);
        return matchesCharsInOrder(pinyin, s2);
    }

    /**
     * Each typed character is quoted, so regex symbols match literally. Any run of word characters
     * may sit between consecutive typed characters, and find searches anywhere in target; for
     * "z中g国", both "z中" and "国" are found.
     */
    private static boolean matchesCharsInOrder(String target, String match) {
        StringBuilder patternFiller = new StringBuilder();
        for (int k = 0; k < match.length(); k++) {
            patternFiller.append(Pattern.quote(String.valueOf(match.charAt(k)))).append("\\w*");
        }
        return Pattern.compile(patternFiller.toString()).matcher(target).find();
    }

    /**
     * Null or size 0 counts as empty.
     */
    public static <T> boolean isListEmpty(List<T> contactList) {
        return contactList == null || contactList.size() == 0;
    }
}
