/*
 * Converts full-width Chinese punctuation to ASCII with chained single-character replacements;
 * both curly double quotes become a straight quote, and a null input throws NullPointerException.
 */
package com.torrivel.library.utils;

public class CBAlignTextViewUtil {

	/**
	 * 把中文标点符号替换为英文标点符号
	 * @param s
	 * '，'->','
	 * '。'->'.'
	 * '？'->'?'
	 * '！'->'!'
	 * '（'->'('
	 * '）'->')'
	 * '“'->'"'
	 * '”'->'"'
	 */
	public static String replacePunctuation(String s) {
		return s.replace('，', ',')
		.replace('。', '.')
		.replace('？', '?')
		.replace('！', '!')
		.replace('（', '(')
		.replace('）', ')')
		.replace('“', '"')
		.replace('”', '"');
	}

}
