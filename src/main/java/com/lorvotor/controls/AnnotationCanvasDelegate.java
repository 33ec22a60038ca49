package com.lorvotor.controls;

/**
 * Host callbacks for the annotation canvas. annotationSelected receives null on deselection, so
 * implementations must accept null.
 */
public interface AnnotationCanvasDelegate
{
	// region Methods

	/// <summary>
	/// Called when an annotation is added to the stack of annotations 
	/// </summary>
	/// <param name="annotation">The newly added annotation</param>
	void annotationAdded(CPAnnotationBase annotation);

	/// <summary>
	/// Called when a new annotation is selected. Can be null in the case of deselection
	/// </summary>
	/// <param name="annotation">The current selection or null</param>
	void annotationSelected(CPAnnotationBase annotation);

	// endregion
}
