/*
 * Signature field status: no support, unsigned, or signed.
 */
package com.lorvotor.reportplus.MuPdfUtils;

enum SignatureState { NoSupport, Unsigned, Signed }
