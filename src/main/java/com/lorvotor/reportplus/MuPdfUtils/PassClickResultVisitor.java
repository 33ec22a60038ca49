/*
 * A double-dispatch target with one callback each for text, choice and signature click results.
 */
package com.lorvotor.reportplus.MuPdfUtils;

/**
 * Visitor pattern for PassClickResult
 */
abstract class PassClickResultVisitor {
	public abstract void visitText(PassClickResultText result);
	public abstract void visitChoice(PassClickResultChoice result);
	public abstract void visitSignature(PassClickResultSignature result);
}
