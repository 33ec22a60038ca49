/*
 * Lays out and paints a label whose text can contain %@ placeholders that are filled with
 * interaction triggers. setText breaks the text into word, space and newline entries, and setFont
 * stores the fonts. calculate(limitingWidth) measures those entries, splits over-wide words when
 * wordWrap is on, assigns line numbers, and sets each entry's box along with measuredWidth and
 * measuredHeight. resolveDrawingInfo snapshots the positioned words for draw, which colors them
 * and underlines any that have an action. resolveWordForLocation hit-tests the same positioned
 * entries, so positions exist only after setText and calculate have run.
 */
package com.lorvotor.controls;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.Gravity;

public class InterativeLabelCanvas extends DrawingViewBase {
	/**
	 * Entries built by setText in display order: plain words, trigger words, and the shared space
	 * and newline entries. calculate measures these in place.
	 */
	java.util.ArrayList _wordList;
	
	/**
	 * Built by calculate from _wordList and shares its entries, except that over-wide words are
	 * replaced by their split pieces; it holds the final boxes used for hit-testing and drawing.
	 */
	java.util.ArrayList _renderWordList;
	
	public int textColor;
	
	public int interationColor;
	
	public double lineHeightMultiplier;
	
	public boolean wordWrap;
	
	public int sidePadding;
	
	public int textAlignment;
	
	public int measuredWidth;
	
	public int measuredHeight;
	
	/**
	 * Length of the text last passed to setText; with wordWrap on, calculate uses it to size its
	 * per-line array.
	 */
	int _characterCount;
	
	public void setup() {
		super.setup();
		
		// -1 matches no index in the drawing info, so nothing is highlighted until setHighlight is
		// called.
		_hilightWord = -1;
		
		this.sidePadding = 0;
		
		this.lineHeightMultiplier = 1;
		
		this.textAlignment = Gravity.CENTER;
		
		// One space entry and one newline entry are reused for every break, so calculate writes
		// the space width onto a single shared object.
		_space = new WordRenderInfo();
		_space.isSpace = true;
		
		_newline = new WordRenderInfo();
		_newline.isNewline = true;
		
	}
	
	int _hilightWord;
	
	WordRenderInfo _space;
	WordRenderInfo _newline;
	
	public void draw(Canvas canvas, int w, int h, Object info) {
		
		// info must be an InteractiveLabelRenderInfo like the one resolveDrawingInfo builds; its
		// list holds only words, so highlightWord counts words and not spaces or newlines.
		InteractiveLabelRenderInfo ri = (InteractiveLabelRenderInfo)info;
		
		int count = ri.words.size();
		
		
		Typeface font = NativeUIUtility.utility().resolveNativeDrawingFont(ri.font);
		Typeface triggerFont = NativeUIUtility.utility().resolveNativeDrawingFont(ri.triggerFont);
		
		// The highlight color is derived from the interaction color through ColorUtility with a
		// factor of 0.2, and it overrides both text colors for the highlighted word.
		int hilightColor = ColorUtility.lightenOrDarkenColor(ri.interactionColor, 0.2);
		
		
		for (int i = 0; i < count; i++) {
			WordRenderInfo word = (WordRenderInfo)ri.words.get(i);
			if (!word.isNewline) {
				int color = word.isInteractive ? ri.interactionColor : ri.textColor;
				Typeface typeface = word.isInteractive ? triggerFont : font;
				
				if (i == ri.highlightWord) {
					color = hilightColor;
				}
	
				this.drawText(canvas, word.word, word.x, word.y, word.w, word.h, color, typeface, ri.fontSize);
	
				// Entries with an action get a 1-pixel underline along the bottom edge of their
				// box, in the same color as their text.
				if (word.hasInteraction) {
					this.drawLine(canvas, word.x, word.y + word.h, word.x + word.w, word.y + word.h, color, 1f);
				}
			}
		}
	}
	
	/**
	 * Scans the positioned entries in order and stops at the first box that contains the point,
	 * edges included. If that entry has no action the result is null, even when a later entry
	 * would match. Returns null if calculate has never run.
	 */
	public InteractionTrigger resolveWordForLocation(int x, int y) {
		InteractionTrigger trigger = null;
		
		if (this._renderWordList != null) {
			int count = this._renderWordList.size();
			for (int i = 0; i < count; i++) {
				WordRenderInfo word = (WordRenderInfo)this._renderWordList.get(i);
				
				if (x >= word.x && x <= word.x + word.w && y >= word.y && y <= word.y + word.h) {
					if (word.hasInteraction) {
						// triggerIndex is the trigger's position in the list given to setText, so
						// the original trigger object is returned.
						trigger = (InteractionTrigger)this._triggers.get(word.triggerIndex);
					}
					break;
				}
			}
		}
		
		return trigger;
	}
	
	java.util.ArrayList _triggers;
	
	/**
	 * Splits text on single spaces and replaces each word that contains %@ with the next trigger's
	 * value, in order. For example, "Tap %@, now" with one trigger valued "here" gives Tap, space,
	 * here (interactive), ",", space, now. Once the triggers run out, any later %@ words are
	 * handled as plain words.
	 */
	public void setText(String text, java.util.ArrayList triggers) {
		
		this._characterCount = text.length();
		
		java.util.ArrayList words = NativeUIUtility.utility().splitString(text, " ");
		this._wordList = new java.util.ArrayList();
		
		this._triggers = triggers;
		
		
		boolean hasTriggers = triggers != null && triggers.size() > 0;
		
		InteractionTrigger current = hasTriggers ? (InteractionTrigger)triggers.get(0) : null;
		
		int triggerIndex = 0;
		
		for (int i = 0; i < words.size(); i++) {
			String word = (String)words.get(i);
			
			if (hasTriggers && triggerIndex < triggers.size() && NativeUIUtility.utility().stringContains(word, "%@")) {
				WordRenderInfo triggerInfo = new WordRenderInfo();
				triggerInfo.word = current.value;
				triggerInfo.isInteractive = true;
				// Only triggers with an action are hit-testable and underlined; the others are
				// just drawn in the trigger style.
				triggerInfo.hasInteraction = current.action != null;
				triggerInfo.index = triggerIndex;
				
				int placeholderIndex = word.indexOf("%@");
				// Text before the placeholder, such as "(" in "(%@)", becomes its own plain entry.
				if (placeholderIndex > 0) {
					WordRenderInfo leadingInfo = new WordRenderInfo();
					leadingInfo.word = word.substring(0, placeholderIndex);
					leadingInfo.triggerIndex = triggerIndex;
					
					this._wordList.add(leadingInfo);
				}
				
				this._wordList.add(triggerInfo);
				triggerInfo.triggerIndex = triggerIndex;
				
				// Every %@ is removed from the remainder, so one word uses at most one trigger;
				// for example, "%@)" leaves ")".
				String additionalWord = NativeUIUtility.utility().replaceInString(word.substring(placeholderIndex), "%@", "");
				
				if (additionalWord != null && additionalWord.length() > 0) {
					WordRenderInfo additionalInfo =  new WordRenderInfo();
					additionalInfo.word = additionalWord;
					additionalInfo.triggerIndex = triggerIndex;
					
					this._wordList.add(additionalInfo);
				}
				
				
				
				// wordIndex is the index in the space-split array, not in _wordList.
				current.wordIndex = i;
				
				triggerIndex++;
				
				if (triggerIndex < this._triggers.size()) {
					current = (InteractionTrigger)triggers.get(triggerIndex);
				}
			}
			else if (NativeUIUtility.utility().stringContains(word, "\r\n")) {
				// CRLF is tested before LF so that no stray carriage returns are left inside
				// words.
				this.separateByNewline(word, "\r\n");
			}
			else if (NativeUIUtility.utility().stringContains(word, "\n")) {
				this.separateByNewline(word, "\n");
			}
			else {
				WordRenderInfo wordInfo =  new WordRenderInfo();
				wordInfo.word = word;
				
				this._wordList.add(wordInfo);
			}
			
			// A space entry separates consecutive words, but none follows the last word.
			if (i != words.size() - 1) {
				this._wordList.add(this._space);
			}
		}
	}
	
	/**
	 * Empty pieces add no word entry, yet a newline entry still follows every piece except the
	 * last.
	 */
	private void separateByNewline(String text, String splitVal) {
		java.util.ArrayList words = NativeUIUtility.utility().splitString(text, splitVal);
		
		for (int i = 0; i < words.size(); i++) {
			String word = (String)words.get(i);
			
			if (!word.equals("")) {
				WordRenderInfo wordInfo =  new WordRenderInfo();
				wordInfo.word = word;
				
				this._wordList.add(wordInfo);
			}
			
			if (i != words.size() - 1) {
				this._wordList.add(this._newline);
			}
		}
	}
	
	String _font;
	String _triggerFont;
	float _fontSize;
	
	/**
	 * Only stores the values; calculate must run again before the layout reflects them.
	 */
	public void setFont(float fontSize, String font, String triggerFont) {
		this._font = font;
		this._fontSize = fontSize;
		this._triggerFont = triggerFont;
	}
	
	public void setHighlight(int word) {
		this._hilightWord = word;
		this.render(true);
	}
	
	/**
	 * Copies the box, text and flags of every entry that is not a space or newline into a new
	 * list, so drawing works from a snapshot that later layout changes do not touch.
	 */
	public Object resolveDrawingInfo() {
		InteractiveLabelRenderInfo info = new InteractiveLabelRenderInfo();
		info.textColor = this.textColor;
		info.interactionColor = this.interationColor;
		info.font = this._font;
		info.triggerFont = this._triggerFont;
		info.fontSize = this._fontSize;
		info.words = new java.util.ArrayList();
		info.highlightWord = this._hilightWord;
		
		if (this._renderWordList != null && this._renderWordList.size() > 0) {
			for (int i = 0; i < this._renderWordList.size(); i++) {
				WordRenderInfo wi = (WordRenderInfo)this._renderWordList.get(i);
				
				if (!wi.isSpace && !wi.isNewline) { // skip spaces and newlines
					WordRenderInfo nwi = new WordRenderInfo();
					nwi.x = wi.x;
					nwi.y = wi.y;
					nwi.w = wi.w;
					nwi.h = wi.h;
					nwi.word = wi.word;
					nwi.hasInteraction = wi.hasInteraction;
					nwi.isInteractive = wi.isInteractive;
					info.words.add(nwi);
				}
			}
		}
		
		return info;
	}
	
	/**
	 * Runs three passes: it measures every entry and splits words wider than the line, then
	 * assigns line numbers while wrapping, then computes x and y for the chosen alignment. When
	 * wrapping, measuredWidth is limitingWidth; otherwise it is the widest line plus padding.
	 */
	public void calculate(int limitingWidth) {
		int availableWidth = limitingWidth - (this.sidePadding * 2);
		
		this.measuredHeight = 0;
		this.measuredWidth = 0;
		
		if (this._wordList != null) {
			// With no positive width (for example, limitingWidth 40 and sidePadding 20), nothing
			// wraps and only explicit newlines start new lines.
			boolean lineWrap = availableWidth > 0;
			
			Typeface font = NativeUIUtility.utility().resolveNativeDrawingFont(this._font);
			Typeface triggerFont = NativeUIUtility.utility().resolveNativeDrawingFont(this._triggerFont);
			
			// determine width of a space
			this.measureText(" ", font, this._fontSize);
			float widthOfSpace = this.getMeasuredTextWidth();
			
			int wordCount = this._wordList.size();
			// Assume that there will be no more than 1 line per character when wrapping words
			int maxLineCount = this.wordWrap ? this._characterCount + 1 : wordCount * 2 + 1;
			
			// Holds the width of each line by line number; the final pass uses it to align that
			// line.
			float[] lineWidths = new float[maxLineCount];
			int line = 0;
			
			// Starts at the height of the measured space and grows to the tallest measured word.
			float lineHeight = this.getMeasuredTextHeight();
			
			float maxLineWidth = 0;
			float currentLineWidth = 0;
			int lineNumber;
			this._renderWordList = new java.util.ArrayList();
			
			for (int i = 0; i < wordCount; i++) {
				WordRenderInfo word = (WordRenderInfo)this._wordList.get(i);
				// Added before measuring so it can be removed and replaced by its split pieces.
				this._renderWordList.add(word);
				
				
				if (!word.isNewline) {
					if (word.isSpace) {
						word.w = widthOfSpace;
					}
					else {
						word.w = this.measureWord(word, font, triggerFont);
						
						// if it doesn't fit, split it up
						if (this.wordWrap && word.w > availableWidth && word.word != null && word.word.length() > 1) {
							java.util.ArrayList splitWords = new java.util.ArrayList();
							this.splitWordToFitOnLine(word.word, 0, splitWords, availableWidth, word.isInteractive, font, triggerFont);
							
							if (splitWords.size() > 0) {
								// remove original 'word'
								this._renderWordList.remove(this._renderWordList.size() - 1);
								
								// add split up words
								for (int s = 0; s < splitWords.size(); s++) {
									String splitWord = (String)splitWords.get(s);
									
									WordRenderInfo split = new WordRenderInfo();
									split.word = splitWord;
									
									// Pieces keep the source entry's trigger and style, so each
									// one is still drawn and hit-tested as part of that trigger.
									split.triggerIndex = word.triggerIndex;
									split.isInteractive = word.isInteractive;
									split.hasInteraction = word.hasInteraction;
									split.index = word.index;
									
									// determine width of each split word
									split.w = this.measureWord(split, font, triggerFont);
									
									// add to list
									this._renderWordList.add(split);
								}
							}
						}

						// After a split, this reads the height of the last piece measured.
						lineHeight = Math.max(lineHeight, this.getMeasuredTextHeight());
					}
				}
			}
			
			wordCount = this._renderWordList.size();
			
			// now position the words
			for (int i = 0; i < wordCount; i++) {
				WordRenderInfo word = (WordRenderInfo)this._renderWordList.get(i);
				
				if (word.isNewline) {
					// A newline closes the current line even when that line is empty, so blank
					// lines still add to measuredHeight.
					lineWidths[line] = currentLineWidth;
					maxLineWidth = Math.max(maxLineWidth, currentLineWidth);
					
					line++;
					currentLineWidth = 0;
				}
				else if (!lineWrap) {
					word.lineNumber = line;
					currentLineWidth += word.w;
				}
				else {
					// when centering, skip a space at the start of a line or one that would overflow the line
					if (this.textAlignment == Gravity.CENTER && word.isSpace && (currentLineWidth == 0 || currentLineWidth + widthOfSpace > availableWidth)) {
						continue;
					}
					lineNumber = line;
					
					if (word.w + currentLineWidth > availableWidth) {
						
						// A word wider than the line that starts a line takes that line alone.
						// With availableWidth 100, a word 120 wide gets a line of width 120, and
						// the next word starts a new line.
						if (currentLineWidth == 0) {
							lineWidths[line] = word.w;
							maxLineWidth = Math.max(maxLineWidth, word.w);
							
							word.lineNumber = lineNumber;
							
							line++;							
							currentLineWidth = 0;
						}
						else {
							// Otherwise the current line is closed and the word starts the next
							// one.
							lineWidths[line] = currentLineWidth;
							maxLineWidth = Math.max(maxLineWidth, currentLineWidth);

							line++;
							
							lineNumber = line;
							word.lineNumber = lineNumber;
							
							currentLineWidth = word.w;
						}
					}
					else {
						word.lineNumber = lineNumber;
						currentLineWidth += word.w;
					}
					
					// A word that moved to a fresh line but is itself wider than availableWidth
					// closes that line at once, unless it is the last entry.
					if (i < wordCount - 1 && (currentLineWidth > availableWidth || word.isNewline)) {
						lineWidths[line] = currentLineWidth;
						maxLineWidth = Math.max(maxLineWidth, currentLineWidth);

						line++;
						currentLineWidth = 0;
					}
				}
			}
			
			// take care of the last line
			lineWidths[line] = currentLineWidth;
			// Records the width of the line still open; line is then the last line's index, so the
			// height uses line + 1.
			maxLineWidth = Math.max(maxLineWidth, currentLineWidth);

			
			// set measured width
			this.measuredWidth = (int)(lineWrap ? limitingWidth : (this.sidePadding * 2) + maxLineWidth);

			// Adjust line height with multiplier
			lineHeight = (float)(lineHeight * this.lineHeightMultiplier);
			
			// set measured height
			this.measuredHeight = (int)((line + 1) * lineHeight);
			
			int currentLine = 0;
			float x = this.sidePadding;
			
			if (this.textAlignment == Gravity.CENTER) {
				x = this.measuredWidth / 2 - (lineWidths[currentLine] / 2);
			}
			else if (this.textAlignment == Gravity.RIGHT) {
				x = this.measuredWidth - lineWidths[currentLine];
			}
		
			for (int i = 0; i < wordCount; i++) {
					WordRenderInfo wi = (WordRenderInfo)this._renderWordList.get(i);

					// set y based on line number
					if (!wi.isSpace && !wi.isNewline) {
						wi.h = lineHeight;
						wi.y = wi.lineNumber * lineHeight;
						
						// The first word on a new line resets x to that line's aligned starting
						// point.
						if (wi.lineNumber != currentLine) {
							// we're on a new line so reset x positioning
							currentLine = wi.lineNumber;
							x = this.sidePadding;
							
							if (this.textAlignment == Gravity.CENTER) {
								x = this.measuredWidth / 2 - (lineWidths[currentLine] / 2);
							}
							else if (this.textAlignment == Gravity.RIGHT) {
								x = this.measuredWidth - lineWidths[currentLine];
							}
						}
						
						wi.x = x;
					}
					
					// Spaces get no position but still move x forward by their width.
					x += wi.w;
			}

		}
	}
	
	/**
	 * Greedy split: tries prefixes of the remaining text from longest to shortest, keeps the first
	 * one that fits lineWidth, and recurses on the rest. For example, "abcdef" where four
	 * characters fit gives "abcd" and then "ef". Recursion stops when no characters remain.
	 */
	private void splitWordToFitOnLine(String word, int startCharacterIndex, java.util.ArrayList words, float lineWidth, boolean isInteractive, Typeface font, Typeface triggerFont) {
		int length = word.length() - startCharacterIndex;
		int subStringOffset = 0;
		
		while (length - subStringOffset > 0) {
			String substringVal = NativeUIUtility.utility().substring(word, startCharacterIndex, length - subStringOffset);
			float subStringWidth = this.measureWord(substringVal, isInteractive, font, triggerFont);
			
			if (subStringWidth <= lineWidth) {
				//add the substring we found to the words
				words.add(substringVal);
				//split the remainder of the word
				this.splitWordToFitOnLine(word, startCharacterIndex + (length - subStringOffset), words, lineWidth, isInteractive, font, triggerFont);
				return;
			}
			subStringOffset++;
		}
		
		// If not even one character fits, that character is emitted alone so the split still moves
		// forward.
		if (length > 0) {
			String singleChar = NativeUIUtility.utility().substring(word, startCharacterIndex, 1);
			words.add(singleChar);
			this.splitWordToFitOnLine(word, startCharacterIndex + 1, words, lineWidth, isInteractive, font, triggerFont);
		}
	}
	
	private float measureWord(WordRenderInfo word, Typeface font, Typeface triggerFont) {
		return this.measureWord(word.word, word.isInteractive, font, triggerFont);
	}
	
	/**
	 * measureText stores its result for the getters, so the width has to be read right after the
	 * call; calculate relies on the same state when it reads the height.
	 */
	private float measureWord(String word, boolean isInteractive,  Typeface font, Typeface triggerFont) {
		if (isInteractive) {
			this.measureText(word, triggerFont, this._fontSize);
		}
		else {
			this.measureText(word, font, this._fontSize);
		}
		
		return this.getMeasuredTextWidth();
	}
}
