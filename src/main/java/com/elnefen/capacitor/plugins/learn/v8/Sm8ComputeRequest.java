/*
 * Builds the request for one interval computation. The nested builder collects item state as boxed
 * values. build then either returns null when a required value is missing, or copies the values
 * into a private Item implementation and wraps it with the grade and today.
 * Sm8Executor.computeInterval reads the item, grade and today from the request, hands them to
 * ElneFen8 and returns that same item instance in its result. The constructor is package-private,
 * so outside the package the builder is the only way to obtain a request.
 */
package com.elnefen.capacitor.plugins.learn.v8;

import com.elnefen.capacitor.plugins.learn.v8.model.Item;

/**
 * Represents an immutable request object to be sent to Algoctrl
 * in order to compute the next repetition.
 *
 */
public class Sm8ComputeRequest {

    /**
     * Not final, but no code after the constructor assigns it. The object it points to can still
     * change through Item's setters, and getComputeItem hands out this same instance.
     */
    private Sm8ComputeItem mItem;

    private final short mGrade;

    private final int mToday;

    /**
     * Instantiates a fully initialized Sm8ComputeRequest object.
     *
     * @param item  item that contains current item state.
     * @param grade the grade (e.g. success).
     * @param today the current date.
     */
    Sm8ComputeRequest(final Sm8ComputeItem item, final short grade,
                      final int today) {
        this.mItem = item;
        this.mGrade = grade;
        this.mToday = today;
    }

    /**
     * Returns the stored instance itself, typed as Item, so changes made through its setters by a
     * caller or by the computation are seen on every later call.
     */
    public Item getComputeItem() {
        return mItem;
    }

    public short getGrade() {
        return mGrade;
    }

    public int getToday() {
        return mToday;
    }

    /**
     * Each call returns a new builder, so builders are not shared between requests.
     */
    public static Sm8ComputeRequestBuilder createBuilder() {
        return new Sm8ComputeRequestBuilder();
    }

    /**
     * Fields are boxed so that null marks a value that was never set, which lets build tell
     * missing input apart from a real zero.
     */
    public static class Sm8ComputeRequestBuilder {

        private Integer onlineCourseId;

        private Short grade;

        private Integer today;

        private Integer interval;

        private Integer lastRepetition;

        private Float aFactor;

        private Float uFactor;

        private Float estimatedFi;

        private Float expectedFi;

        private Float normalizedGrade;

        private Short firstGrade;

        private Short repetitions;

        private Float repetitionCategory;

        /**
         * The one optional item value: if it is left null, the item's lapses keep the default 0.
         */
        private Short lapses;

        public Sm8ComputeRequestBuilder setOnlineCourseId(Integer onlineCourseId) {
            this.onlineCourseId = onlineCourseId;
            return this;
        }

        public Sm8ComputeRequestBuilder setGrade(Short grade) {
            this.grade = grade;
            return this;
        }

        public Sm8ComputeRequestBuilder setToday(Integer today) {
            this.today = today;
            return this;
        }

        public Sm8ComputeRequestBuilder setInterval(Integer interval) {
            this.interval = interval;
            return this;
        }

        public Sm8ComputeRequestBuilder setLastRepetition(Integer lastRepetition) {
            this.lastRepetition = lastRepetition;
            return this;
        }

        public Sm8ComputeRequestBuilder setAFactor(Float aFactor) {
            this.aFactor = aFactor;
            return this;
        }

        public Sm8ComputeRequestBuilder setUFactor(Float uFactor) {
            this.uFactor = uFactor;
            return this;
        }

        public Sm8ComputeRequestBuilder setEstimatedFi(Float estimatedFi) {
            this.estimatedFi = estimatedFi;
            return this;
        }

        public Sm8ComputeRequestBuilder setExpectedFi(Float expectedFi) {
            this.expectedFi = expectedFi;
            return this;
        }

        public Sm8ComputeRequestBuilder setNormalizedGrade(Float normalizedGrade) {
            this.normalizedGrade = normalizedGrade;
            return this;
        }

        public Sm8ComputeRequestBuilder setFirstGrade(Short firstGrade) {
            this.firstGrade = firstGrade;
            return this;
        }

        public Sm8ComputeRequestBuilder setRepetitions(Short repetitions) {
            this.repetitions = repetitions;
            return this;
        }

        public Sm8ComputeRequestBuilder setRepetitionCategory(Float repetitionCategory) {
            this.repetitionCategory = repetitionCategory;
            return this;
        }

        public Sm8ComputeRequestBuilder setLapses(Short lapses) {
            this.lapses = lapses;
            return this;
        }

        public Sm8ComputeRequest build() {
            // Stays null unless every required value is present, so callers must null-check the
            // result; no exception reports the missing value.
            Sm8ComputeRequest request = null;
            Sm8ComputeItem computeItem = new Sm8ComputeItem();
            // Requires every value except onlineCourseId and lapses. For example, a builder with
            // all setters called except setUFactor fails this check, and build returns null. The
            // check also keeps the unboxing in the setter calls below from throwing
            // NullPointerException.
            if (grade != null && today != null &&
                    lastRepetition != null &&
                    interval != null &&
                    aFactor != null &&
                    uFactor != null &&
                    estimatedFi != null &&
                    expectedFi != null &&
                    normalizedGrade != null &&
                    firstGrade != null &&
                    repetitions != null &&
                    repetitionCategory != null) {
                // Each Integer, Float and Short is unboxed into a primitive field of the item
                // here. Later setter calls on the builder therefore do not change a request that
                // was already built.
                computeItem.setLastRep(lastRepetition);
                computeItem.setNextInterval(interval);
                computeItem.setAFactor(aFactor);
                computeItem.setUFactor(uFactor);
                computeItem.setEstimatedFI(estimatedFi);
                computeItem.setExpectedFI(expectedFi);
                computeItem.setNormalizedGrade(normalizedGrade);
                computeItem.setFirstGrade(firstGrade);
                computeItem.setRepetitions(repetitions);
                if (lapses != null) {
                    computeItem.setLapses(lapses);
                }
                computeItem.setRepetitionsCategory(repetitionCategory);
                // Grade and today go on the request rather than the item, since Item has no slots
                // for them.
                request = new Sm8ComputeRequest(computeItem, grade, today);
            }
            return request;
        }
    }

    /**
     * A plain holder of primitive fields behind the Item interface; being private, it is seen
     * outside only as Item. Each getter returns the last value set, and a field that was never set
     * reads as 0.
     */
    private static class Sm8ComputeItem implements Item {

        private int mNextInterval;

        private int mLastRepetition;

        private float mAFactor;

        private float mUFactor;

        private float mEstimatedFi;

        private float mExpectedFi;

        private float mNormalizedGrade;

        private short mFirstGrade;

        private short mRepetitions;

        private float mRepetitionCategory;

        private short mLapses;

        @Override
        public int getNextInterval() {
            return mNextInterval;
        }

        @Override
        public void setNextInterval(final int interval) {
            this.mNextInterval = interval;
        }

        @Override
        public int getLastRep() {
            return mLastRepetition;
        }

        @Override
        public void setLastRep(final int lastRep) {
            this.mLastRepetition = lastRep;
        }

        @Override
        public short getFirstGrade() {
            return mFirstGrade;
        }

        @Override
        public void setFirstGrade(final short firstGrade) {
            this.mFirstGrade = firstGrade;
        }

        @Override
        public short getRepetitions() {
            return mRepetitions;
        }

        @Override
        public void setRepetitions(final short repetitions) {
            this.mRepetitions = repetitions;
        }

        @Override
        public short getLapses() {
            return mLapses;
        }

        @Override
        public void setLapses(final short lapses) {
            this.mLapses = lapses;
        }

        @Override
        public float getAFactor() {
            return mAFactor;
        }

        @Override
        public void setAFactor(final float aFactor) {
            this.mAFactor = aFactor;
        }

        @Override
        public float getUFactor() {
            return mUFactor;
        }

        @Override
        public void setUFactor(final float uFactor) {
            this.mUFactor = uFactor;
        }

        @Override
        public float getEstimatedFI() {
            return mEstimatedFi;
        }

        @Override
        public void setEstimatedFI(final float estimatedFI) {
            this.mEstimatedFi = estimatedFI;
        }

        @Override
        public float getExpectedFI() {
            return mExpectedFi;
        }

        @Override
        public void setExpectedFI(final float expectedFI) {
            this.mExpectedFi = expectedFI;
        }

        @Override
        public float getNormalizedGrade() {
            return mNormalizedGrade;
        }

        @Override
        public void setNormalizedGrade(final float normalizedGrade) {
            this.mNormalizedGrade = normalizedGrade;
        }

        @Override
        public float getRepetitionsCategory() {
            return mRepetitionCategory;
        }

        @Override
        public void setRepetitionsCategory(final float repetitionCategory) {
            this.mRepetitionCategory = repetitionCategory;
        }
    }

}
