/*
 * Folds accented Vietnamese lowercase vowels and đ to plain ASCII letters, and cuts a string down
 * to a given number of words. The seven arrays are joined in order into one lookup string, and
 * GetAlterChar maps each index range of it back to a base letter.
 */
package com.dralefen.karaoke;

public class StringtoUnicode {
	private char[] charA = { 'à', 'á', 'ạ', 'ả', 'ã', 'â', 'ầ', 'ấ', 'ậ',
			'ẩ', 'ẫ', 'ă', 'ằ', 'ắ', 'ặ', 'ẳ', 'ẵ' };
	private char[] charE = { 'ê', 'ề', 'ế', 'ệ', 'ể', 'ễ', 'è', 'é', 'ẹ',
			'ẻ', 'ẽ' };
	private char[] charI = { 'ì', 'í', 'ị', 'ỉ', 'ĩ' };
	private char[] charO = { 'ò', 'ó', 'ọ', 'ỏ', 'õ', 'ô', 'ồ', 'ố', 'ộ',
			'ổ', 'ỗ', 'ơ', 'ờ', 'ớ', 'ợ', 'ở', 'ỡ' };
	private char[] charU = { 'ù', 'ú', 'ụ', 'ủ', 'ũ', 'ư', 'ừ', 'ứ', 'ự',
			'ử', 'ữ' };
	private char[] charY = { 'ỳ', 'ý', 'ỵ', 'ỷ', 'ỹ' };
	private char[] charD = { 'đ',' ' }; // tam
	private String charact = String.valueOf(charA, 0, charA.length)
			+ String.valueOf(charE, 0, charE.length)
			+ String.valueOf(charI, 0, charI.length)
			+ String.valueOf(charO, 0, charO.length)
			+ String.valueOf(charU, 0, charU.length)
			+ String.valueOf(charY, 0, charY.length)
			+ String.valueOf(charD, 0, charD.length);

	/**
	 * Positions run a 0-16, e 17-27, i 28-32, o 33-49, u 50-60, y 61-65 and đ 66. A char that is
	 * not found leaves index at 68 and comes back unchanged, so the ranges shift if any array
	 * changes length.
	 */
	private char GetAlterChar(char current) {
		if (current == ' ')
			return ' ';
		int index;
		for (index = 0; index < charact.length(); index++)
			if (charact.charAt(index) == current)
				break;
		if (index >= 0 && index <= 67)// charA,...
		{
			if (index == 66) {
				return 'd';
			}
			if (index >= 0 && index <= 16) {
				return 'a';
			} else if (index >= 17 && index <= 27) {
				return 'e';
			} else if (index >= 28 && index <= 32) {
				return 'i';
			} else if (index >= 33 && index <= 49) {
				return 'o';
			} else if (index >= 50 && index <= 60) {
				return 'u';
			} else if (index >= 61 && index <= 65) {

				return 'y';
			} else {

				return current;
			}

		}
		return current;
	}

	/**
	 * Lowercases first so capitals fold too, then replaces every copy of each non a-z char; for
	 * example, "Đà" becomes "đà", then "dà", then "da". Null input throws.
	 */
	public String ConvertString(String strUnicode) {
		strUnicode = strUnicode.toLowerCase();
		for (int i = 0; i < strUnicode.length(); i++) {
			char alter;
			char current = strUnicode.charAt(i);
			if (current >= 'a' && current <= 'z')
				continue;
			alter = GetAlterChar(current);
			if (current != ' ')
			{
				strUnicode = strUnicode.replace(current, alter);
			}
		}
		return strUnicode;
	}
	
	/**
	 * Keeps words up to the num-th and adds "...", so "a b c" with 2 gives "a b...". With fewer
	 * than num words, or num below 1, it returns the trimmed string.
	 */
	public String countWords(String s, Integer num){

	    s = s.trim();
	    String result = "";
	    if(s.trim().isEmpty())return "";
	    String[] words = s.split(" ");
	    int counter = 0;
	    for(int index = 0; index < words.length; ++index){
	        if (++counter == num){
	            result += " " + words[index];
	            return  result.trim()+ "...";
	        }
	        result +=" "+ words[index];
	    };
	    return s;
	}
}
