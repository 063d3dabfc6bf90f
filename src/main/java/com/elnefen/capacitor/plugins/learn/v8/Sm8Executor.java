/*
 * Runs interval computations against one optimization record, kept inside a private Collection
 * implementation that lives as long as the executor. computeInterval wraps that collection and the
 * request's item, grade and today into an ElneFen8 call and executes it. It then returns the item
 * together with whatever record the collection holds afterwards. The record is null until
 * setRecord is called, and createFreshOptimizationRecord obtains a new one from ElneFen8.
 */
package com.elnefen.capacitor.plugins.learn.v8;

import com.elnefen.capacitor.plugins.learn.v8.model.Collection;
import com.elnefen.capacitor.plugins.learn.v8.model.Item;
import com.elnefen.capacitor.plugins.learn.v8.model.OptimizationRecord;

/**
 * The SM8 Executor which holds an OptimizationRecord for it's in-memory lifetime or until
 * it is replaced with a setter.
 *
 */
public class Sm8Executor {

    /**
     * Public, static and not final. Every collection reads it on each getRequestedFi call, so
     * changing it affects all executors at once.
     */
    public static short REQUESTED_FI = 10;

    private static class Sm8ComputeCollection implements Collection {

        private OptimizationRecord mOptimizationRecord;


        @Override
        public short getRequestedFi() {
            return REQUESTED_FI;
        }

        @Override
        public OptimizationRecord getOptimizationRecord() {
            return mOptimizationRecord;
        }

        @Override
        public void setOptimizationRecord(OptimizationRecord record) {
            mOptimizationRecord = record;
        }
    }

    private final Sm8ComputeCollection mCollection = new Sm8ComputeCollection();

    private Integer onlineCourseId;

    public OptimizationRecord getRecord() {
        return mCollection.getOptimizationRecord();
    }

    public void setRecord(OptimizationRecord record) {
        mCollection.setOptimizationRecord(record);
    }

    public Integer getOnlineCourseId() {
        return onlineCourseId;
    }

    public void setOnlineCourseId(Integer onlineCourseId) {
        this.onlineCourseId = onlineCourseId;
    }

    /**
     * Computes the next interval synchronously.
     *
     * @param computeRequest the compute request object.
     * @return the computed item together with the current optimization record.
     */
    public Sm8ComputeResult computeInterval(Sm8ComputeRequest computeRequest) {
        final Item computeItem = computeRequest.getComputeItem();

        ElneFen8 algoctrlCall =
                new ElneFen8(mCollection,
                        computeItem, computeRequest.getGrade(), computeRequest.getToday());
        algoctrlCall.execute();

        // The record is read after execute, so if the call replaced it on the collection, the new
        // record is the one returned.
        return new Sm8ComputeResult(computeItem,
                mCollection.getOptimizationRecord());

    }

    public static OptimizationRecord createFreshOptimizationRecord() {
        return ElneFen8.CreateNewOptimizationRecord();
    }

}
