package com.moengage.condition.evaluator.internal.model.datatype;

public final class DoubleDataType {
    public final double value;

    public DoubleDataType(double value) {
        this.value = value;
    }

    // True when value lies strictly between lower and upper, or equals lower.
    public final boolean isInBetween(double lower, double upper) {
        double value = this.value;
        // With lower 1 and upper 5, values 1 and 3 give true and 5 gives false.
        return value > lower && value < upper || value == lower;
    }
}
