package com.lorvotor.controls;

/**
 * Base of the shapes, images, text blocks and controls.
 */
class FrameworkElement extends UIElement
{
}
