/*
 * Holds available and used memory, treating a missing value as 0. From these it derives the total
 * and a whole-number usage percentage clamped to 0..100. updateWithObject merges in only the
 * non-null values of another instance.
 */
package com.obsaro.mobile.dashboard.models;

public class Memory {


    private Number available;
    private Number used;

    private Number getAvailable() {
        return available != null ? available : 0;
    }

    public void setAvailable(Number available) {
        this.available = available;
    }

    public Number getUsed() {
        return used != null ? used : 0;
    }

    public void setUsed(Number used) {
        this.used = used;
    }


    public Number total() {
        return this.getAvailable().floatValue() + this.getUsed().floatValue();
    }

    public Number percent() {
        // Divides used memory by one percent of the total and rounds. Used 3 and available 1 give
        // 3 / 0.04 = 75. When both are 0, 0/0 is NaN and Math.round returns 0.
        int n = Math.round(getUsed().floatValue() / (total().floatValue() / 100));

        if (n < 0) {
            n = 0;
        } else if (n > 100) {
            n = 100;
        }

        return n;
    }

    public void updateWithObject(Memory object) {
        if (object.available != null) {
            available = object.available;
        }
        if (object.used != null) {
            used = object.used;
        }
    }
}
