package com.lorvotor.controls;

/**
 * Selection callback for one annotation. A null argument means it was deselected.
 */
public interface AnnotationDelegate
{
	// region Methods

	/// <summary>
	/// Called when this particular annotation is selected or deselected
	/// </summary>
	/// <param name="selectedAnnotation">If the annotation is selected this will be set. Otherwise it will be null</param>
	void gotSelected(CPAnnotationBase selectedAnnotation);

	// endregion
}
