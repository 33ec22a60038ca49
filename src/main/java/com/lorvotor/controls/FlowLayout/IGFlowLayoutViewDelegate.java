/*
 * A delegate interface for flow layout views that declares no methods.
 */
package com.lorvotor.controls.FlowLayout;

public interface IGFlowLayoutViewDelegate
{
}
