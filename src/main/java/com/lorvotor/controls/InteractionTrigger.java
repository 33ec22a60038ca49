/*
 * Pairs a trigger's text with the block InteractiveLabel invokes, plus the word index it compares.
 */
package com.lorvotor.controls;

public class InteractionTrigger {
    public String value;
    public ExecutionBlock action;
    public int wordIndex;

    public InteractionTrigger () {}
    public InteractionTrigger(String val, ExecutionBlock block) {
        this.value = val;
        this.action = block;
    }
}
