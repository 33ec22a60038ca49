package com.lorvotor.controls;

/**
 * The view does not move itself but reports proposed frames. selectionViewFrameChanged may fire
 * many times per drag, and movingEnded fires once on release after the last frame.
 */
public interface AnnotationSelectionViewDelegate
{
	// region Methods

	/// <summary>
	/// Used to let the host know that the user has moved the selection view
	/// </summary>
	/// <param name="x">The new x (top left in parent frame) value</param>
	/// <param name="y">The new y (top left in parent frame) value</param>
	/// <param name="width">The new width of the selection view</param>
	/// <param name="height">The new height of the selection view</param>
	void selectionViewFrameChanged(int x, int y, int width, int height);

	/// <summary>
	/// Used to let the host know that the user has completed their move
	/// </summary>
	void movingEnded();

	// endregion
}
