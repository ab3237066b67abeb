/*
 * Rewrites informal spellings by applying fixed, literal, case-sensitive replacements in sequence,
 * so each rule sees the output of the one before it.
 */
package com.dralefen.karaoke;

public class ReString {
	public String CvString(String strChuoi){

		strChuoi = strChuoi.replace("vol ", "vol");
		strChuoi = strChuoi.replace("chia tai", "chia tay");
		strChuoi = strChuoi.replace("dy", "di");
		strChuoi = strChuoi.replace(" j", " gi");
		strChuoi = strChuoi.replace("j ", "gi ");
		strChuoi = strChuoi.replace(" j ", " gi ");
		// Runs after the space-bounded j rules and before the iu rule, so "ju" becomes "iu" and
		// then "yeu".
		strChuoi = strChuoi.replace("j", "i");
		strChuoi = strChuoi.replace("iu", "yeu");
		strChuoi = strChuoi.replace("my", "mi");
		strChuoi = strChuoi.replace("hat giay", "hac giay");
		strChuoi = strChuoi.replace("cafe", "ca phe");
		// Must come before the shorter "a khac" rule so that the whole phrase becomes "anh khac
		// hay em khac".
		strChuoi = strChuoi.replace("a khac hay e khac", "anh khac hay em khac");
		strChuoi = strChuoi.replace("a khac", "anh khac");
		return strChuoi;
		
	}
}
