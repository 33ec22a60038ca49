// Stand-in for MuPDF's TextWord, the word that TextProcessor names. The stand-in viewer reads no
// text, so nothing makes one.
package com.lorvotor.reportplus.MuPdfUtils;

class TextWord {
}
