/*
 * Callbacks for walking text: line start, each word, line end.
 */
package com.lorvotor.reportplus.MuPdfUtils;

interface TextProcessor {
	void onStartLine();
	void onWord(TextWord word);
	void onEndLine();
}
