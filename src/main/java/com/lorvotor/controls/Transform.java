package com.lorvotor.controls;

/**
 * Base of the transforms.
 */
class Transform
{
}
