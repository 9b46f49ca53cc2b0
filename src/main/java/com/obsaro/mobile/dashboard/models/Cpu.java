/*
 * Holds user and system CPU percentages; a null reading counts as zero, and an update only
 * overwrites fields that arrive non-null.
 */
package com.obsaro.mobile.dashboard.models;

public class Cpu {
    private Number userPct;
    private Number systemPct;

    private short getUserPct() {
        if (this.userPct == null)
            return 0;
        else
            return this.userPct.shortValue();
    }

    private short getSystemPct() {
        if (this.systemPct == null)
            return 0;
        else
            return this.systemPct.shortValue();
    }

    /**
     * Each part is cut to a short before adding, so 12.7 and 3.9 give 15, returned as a boxed int.
     */
    public Number totalPct () {
        return getUserPct() + getSystemPct();
    }

    public void updateWithObject(Cpu cpu) {
        if (cpu.userPct != null)
            this.userPct = cpu.userPct;

        if (cpu.systemPct != null)
            this.systemPct = cpu.systemPct;
    }
}
