/*
 * Empty untyped dictionary contract; it declares no members.
 */
package com.lorvotor.controls;

interface IDictionary
{
}
