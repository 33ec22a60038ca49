// Stand-in for MuPDF's PassClickResultText, a result kind that PassClickResultVisitor names. The stand-in viewer
// has no form fields, so nothing makes one.
package com.lorvotor.reportplus.MuPdfUtils;

class PassClickResultText {
}
