// Stand-in for MuPDF's LinkInfoInternal, a link kind that LinkInfoVisitor names. The stand-in viewer shows no
// links, so nothing makes one.
package com.lorvotor.reportplus.MuPdfUtils;

public class LinkInfoInternal {
}
