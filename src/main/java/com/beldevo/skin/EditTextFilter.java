package com.beldevo.skin;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a field's text within a number of bytes (String.getBytes(), as the pages check names
 * before saving them to the device): input that would pass the limit is cut to what still fits,
 * whole characters only.
 */
public class EditTextFilter implements InputFilter {
	
	private int m_iMaxLength = 0;
	
	public EditTextFilter(int iMaxLength) {
		m_iMaxLength = iMaxLength;
	}
	
	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String strRest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
		int iFree = m_iMaxLength - strRest.getBytes().length;
		String strInput = source.subSequence(start, end).toString();
		if (strInput.getBytes().length <= iFree) {
			return null;
		}
		int iKeep = 0;
		while (iKeep < strInput.length()) {
			int iNext = iKeep + Character.charCount(strInput.codePointAt(iKeep));
			if (strInput.substring(0, iNext).getBytes().length > iFree) {
				break;
			}
			iKeep = iNext;
		}
		return source.subSequence(start, start + iKeep);
	}
}
