package com.lorvotor.controls;

/**
 * Filtering Expression based on a Distinct match.
 */
public class DistinctRule extends FilterRule  {
}
