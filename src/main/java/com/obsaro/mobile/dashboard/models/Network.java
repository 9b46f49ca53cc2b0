/*
 * Holds one network interface's name, link speed, and receive and send rates, returning "" or 0
 * for missing values. updateWithObject merges non-null numbers from a newer reading, and
 * isPropertiesEqual tells whether two readings match.
 */
package com.obsaro.mobile.dashboard.models;

public class Network {


    private String name;
    private Number linkSpeed;
    private Number recv_bps;
    private Number sent_bps;

    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public Number getLinkSpeed() {
        return linkSpeed != null ? linkSpeed : 0;
    }

    public void setLinkSpeed(Number linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public Number getRecv_bps() {
        return recv_bps != null ? recv_bps : 0;
    }

    public void setRecv_bps(Number recv_bps) {
        this.recv_bps = recv_bps;
    }

    public Number getSent_bps() {
        return sent_bps != null ? sent_bps : 0;
    }

    public void setSent_bps(Number sent_bps) {
        this.sent_bps = sent_bps;
    }

    /**
     * Copies only the link speed and the two rates, and only where the other object's value is
     * non-null; the name is not taken from the other object.
     */
    public void updateWithObject(Network object) {
        if (object.linkSpeed != null) {
            linkSpeed = object.linkSpeed;
        }
        if (object.recv_bps != null) {
            recv_bps = object.recv_bps;
        }
        if (object.sent_bps != null) {
            sent_bps = object.sent_bps;
        }
    }

    /**
     * Names compare ignoring case. Numbers compare after intValue truncation, so 1500.9 and 1500.2
     * count as equal, and a missing value equals 0.
     */
    public boolean isPropertiesEqual(Network object) {
        if (!this.getName().equalsIgnoreCase(object.getName())) {
            return false;
        }

        if (! (this.getLinkSpeed().intValue() == object.getLinkSpeed().intValue())) {
            return false;
        }

        if (! (this.getRecv_bps().intValue() == object.getRecv_bps().intValue())) {
            return false;
        }

        if (! (this.getSent_bps().intValue() == object.getSent_bps().intValue())) {
            return false;
        }

        return true;
    }
}
