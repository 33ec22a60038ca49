/*
 * Groups an interactive label's fonts, colours, word list and highlighted word index as public
 * fields.
 */
package com.lorvotor.controls;

public class InteractiveLabelRenderInfo {
    public float fontSize;
    public String font;
    public String triggerFont;
    public int textColor;
    public int interactionColor;
    public java.util.ArrayList words;
    public int highlightWord;
}
