/*
 * A measure element backed by a data computation, with an int index for that computation.
 */
package com.lorvotor.controls;

public interface IComputedMeasure extends IMeasureElement
{
	IDataComputation getComputation();

	int getComputationIndex();
}
