/*
 * Pairs the item after computation with the optimization record. Sm8Executor.computeInterval
 * passes in the request's own item instance and the collection's current record, so both fields
 * are live references, not copies.
 */
package com.elnefen.capacitor.plugins.learn.v8;

import com.elnefen.capacitor.plugins.learn.v8.model.Item;
import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

/**
 * Represents a result object returned by Algoctrl after the repetition has computed.
 *
 */
public class Sm8ComputeResult {

    private final Item item;

    private final OptimizationRecord optimizationRecord;

    public Sm8ComputeResult(final Item item,
                            final OptimizationRecord optimizationRecord) {
        this.item = item;
        this.optimizationRecord = optimizationRecord;
    }


    public OptimizationRecord getOptimizationRecord() {
        return optimizationRecord;
    }

    public Item getItem() {
        return item;
    }
}
