/*
 * Holds one disk's volume names, read and write byte rates and active percentage; the getters turn
 * missing values into empty or zero results. updateWithObject merges a newer reading into this
 * one, and isPropertiesEqual compares two readings field by field.
 */
package com.obsaro.mobile.dashboard.models;

import java.util.ArrayList;

public class Disk   {
    private ArrayList<String> volumes;
    private Number writeBytesPerSecond;
    private Number readBytesPerSecond;
    private Number activePct;
    private String  name;


    public String getName() {
        if (this.name == null)
            return "";
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getVolumes() {
        // Creates and keeps an empty list on first read, so callers never get null.
        if (this.volumes == null)
            this.volumes = new ArrayList<>();
        return this.volumes;
    }

    public void setVolumes(ArrayList<String> volumes) {
        this.volumes = volumes;
    }

    public Number getWriteBytesPerSecond() {
        if (this.writeBytesPerSecond == null)
            return 0;

        return this.writeBytesPerSecond;
    }

    public void setWriteBytesPerSecond(Number writeBytesPerSecond) {
        this.writeBytesPerSecond = writeBytesPerSecond;
    }

    public Number getReadBytesPerSecond() {
        if (this.readBytesPerSecond == null)
            return 0;

        return this.readBytesPerSecond;
    }

    public void setReadBytesPerSecond(Number readBytesPerSecond) {
        this.readBytesPerSecond = readBytesPerSecond;
    }

    public Number getActivePct() {
        if (this.activePct == null)
            return 0;

        return this.activePct;
    }

    public void setActivePct(Number activePct) {
        this.activePct = activePct;
    }

    public void updateWithObject(Disk disk) {
        // Only non-null fields of the incoming disk overwrite this one, and the name is not
        // copied.
        if (disk.volumes != null)
            this.volumes = disk.volumes;

        if (disk.writeBytesPerSecond != null)
            this.writeBytesPerSecond = disk.writeBytesPerSecond;

        if (disk.readBytesPerSecond != null)
            this.readBytesPerSecond = disk.readBytesPerSecond;

        if (disk.activePct != null)
            this.activePct = disk.activePct;
    }

    /**
     * Null and empty volume lists count as equal, volumes and names must match in order while
     * ignoring case, and a missing rate or percentage compares as zero. Numbers are compared as
     * floats, so an Integer 50 equals a Double 50.0.
     */
    public boolean isPropertiesEqual( Disk other) {
        int thisVolumesSize = this.volumes == null ? 0 : this.volumes.size();
        int otherVolumesSize = other.volumes == null ? 0 : other.volumes.size();

        //equal volumes size
        boolean res = thisVolumesSize == otherVolumesSize;
        if (!res)
            return false;

        //equal volumes
        if (thisVolumesSize > 0 && otherVolumesSize > 0)
            for (int i = 0; i < thisVolumesSize; i++) {
                // Reached only when both lists have the same nonzero size, so indexing
                // other.volumes stays in range.
                res &= this.volumes.get(i).equalsIgnoreCase(other.volumes.get(i));
                if (!res) return false;
            }

        //equal names
        res &= this.getName().equalsIgnoreCase(other.getName());
        if (!res) return false;

        //equal writeBytesPerSecond
        res &= this.getWriteBytesPerSecond().floatValue() == other.getWriteBytesPerSecond().floatValue();
        if (!res) return false;

        //equal readBytesPerSecond
        res &= this.getReadBytesPerSecond().floatValue() == other.getReadBytesPerSecond().floatValue();
        if (!res) return false;


        //equal activePct
        return res &= this.getActivePct().floatValue() == other.getActivePct().floatValue();
    }
}
