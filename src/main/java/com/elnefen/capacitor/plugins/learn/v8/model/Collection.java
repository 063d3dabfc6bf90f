/*
 * Exposes a requested-Fi value and a get/set slot for the optimization record.
 */
package com.elnefen.capacitor.plugins.learn.v8.model;

public interface Collection {

    short getRequestedFi();

    OptimizationRecord getOptimizationRecord();

    void setOptimizationRecord(OptimizationRecord record);
}
