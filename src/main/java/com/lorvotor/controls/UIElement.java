package com.lorvotor.controls;

/**
 * Base of the elements that take part in layout and input.
 */
class UIElement
{
}
