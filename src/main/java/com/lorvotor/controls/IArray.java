package com.lorvotor.controls;

/**
 * Marks a collection that is backed by an array.
 */
interface IArray
{
}
