package com.lorvotor.controls;

/**
 * Aggregated value for use as totals and summaries.
 */
public class TotalValue implements ITotalValue{    
}
