/*
 * Turns styled text into a simple HTML string by wrapping each underlined range in u tags and
 * converting line breaks to br tags.
 */
package com.selvimex.common;

import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

public class HtmlParser {

	public String toHtml(CharSequence source) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(source);
		UnderlineSpan[] spans = ssb.getSpans(0, ssb.length(),
				UnderlineSpan.class);
		for (int j = spans.length - 1; j >= 0; j--) {
			UnderlineSpan span = spans[j];
			int start = ssb.getSpanStart(span);
			int end = ssb.getSpanEnd(span);

			ssb.removeSpan(span);
			ssb.insert(start, "<u>");
			// Adding 3 skips the just-inserted tag; underlining "b" in "ab" (start 1, end 2)
			// yields "a<u>b</u>".
			ssb.insert(end + 3, "</u>");// 3 is the length of "<u>"
		}

		// When this pair is present only the pair is replaced, and other newlines stay as they
		// are.
		if (ssb.toString().contains("<br />\n<br />")) {
			return ssb.toString().replaceAll("<br />\n<br />", "<br><br>");
		}
		return ssb.toString().replaceAll("\\n", "<br>");

	}

	@SuppressWarnings("unused")
	private void replace(SpannableStringBuilder ssb, char ch, String cs) {
		for (int i = ssb.length() - 1; i >= 0; i--) {
			if (ssb.charAt(i) == ch) {
				ssb.replace(i, i + 1, cs);
			}
		}
	}

}
