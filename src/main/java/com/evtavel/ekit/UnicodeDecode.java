package com.evtavel.ekit;

public class UnicodeDecode {
	public static void main(String[] args) {
		Character c = new Character((char)28165);
		System.out.println(c.charValue());

		String str = "a &#28165;&#27700;aa";

		System.out.println(decode(str));
	}

	/**
	 * Replaces decimal references such as "&#28165;" with the character of that code point (two
	 * chars above U+FFFF). Returns null for null input and keeps all other text, a reference
	 * without digits or beyond U+10FFFF too, as it is.
	 */
	public static String decode(String input) {
		if(input == null) {
			return input;
		}

		StringBuffer rtn = new StringBuffer();

		String str = input;

		while(true) {
			if(str.indexOf("&#") == -1) {
				break;
			}else{
				int start = str.indexOf("&#");

				int end = -1;
				StringBuffer unicodeBuf = new StringBuffer();
				// Only digits are collected, so the "x" in "&#x41;" ends the scan before any ';'
				// is found.
				for( int i=start+2 ; i<str.length() ; i++ ) {
					if(str.charAt(i) == ';') {
						end = i;
						break;
					} else {
						try {
							Integer.parseInt(String.valueOf(str.charAt(i)));
							unicodeBuf.append(str.charAt(i));
						}catch(Exception e) {
							break;
						}
					}
				}

				int unicode = -1;
				try {
					unicode = Integer.parseInt(unicodeBuf.toString());
				} catch(NumberFormatException e) {
				}
				if(end != -1 && Character.isValidCodePoint(unicode)) {
					String temp1 = str.substring(0,start);
					String temp2 = str.substring(end+1,str.length());

					String replaceStr = new String(Character.toChars(unicode));
					rtn.append(temp1);
					rtn.append(replaceStr);

					// Scanning resumes after the ';', so decoded text is never read again.
					str = temp2;
				} else {
					// 数値参照ではない "&#" はそのまま残す
					rtn.append(str.substring(0, start + 2));
					str = str.substring(start + 2);
				}
			}
		}
		// Text after the last reference is appended as is.
		rtn.append(str);

		return rtn.toString();


	}
}
