/*
 * Holds one process's identity, owner, status and resource figures, with getters that return "" or
 * 0 in place of null. updateWithObject overlays another instance's non-null fields onto this one,
 * so a partial update keeps the earlier values of fields it does not carry. isPropertiesEqual
 * decides whether two snapshots differ in any field.
 */
package com.obsaro.mobile.dashboard.models;

public class Process {

    /**
     * Every field starts null until a setter or updateWithObject assigns it.
     */
    private String name;
    private String username;
    /**
     * Numeric fields are typed as Number, so any boxed numeric type can be stored. The comparisons
     * below convert each value explicitly before comparing.
     */
    private Number wset;
    private Number cpuPct;
    private Number ppid;
    private String version;
    private String path;
    private String description;
    private Number pid;
    private String priority;
    private Number private_mem;
    private Number share_mem;
    private String status;
    private Number threads;


    /**
     * Every getter returns a default in place of null ("" for text, 0 for numbers), so callers and
     * isPropertiesEqual never see null.
     */
    public String getName() {
        return name != null ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username != null ? username : "";
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Number getWset() {
        return wset != null ? wset : 0;
    }

    public void setWset(Number wset) {
        this.wset = wset;
    }

    public Number getCpuPct() {
        return cpuPct != null ? cpuPct : 0;
    }

    public void setCpuPct(Number cpuPct) {
        this.cpuPct = cpuPct;
    }

    public Number getPpid() {
        return ppid != null ? ppid : 0;
    }

    public void setPpid(Number ppid) {
        this.ppid = ppid;
    }

    public String getVersion() {
        return version != null ? version : "";
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path != null ? path : "";
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description != null ? description : "";
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Number getPid() {
        return pid != null ? pid : 0;
    }

    public void setPid(Number pid) {
        this.pid = pid;
    }

    public String getPriority() {
        return priority != null ? priority : "";
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public Number getPrivate_mem() {
        return private_mem != null ? private_mem : 0;
    }

    public void setPrivate_mem(Number private_mem) {
        this.private_mem = private_mem;
    }

    public Number getShare_mem() {
        return share_mem != null ? share_mem : 0;
    }

    public void setShare_mem(Number share_mem) {
        this.share_mem = share_mem;
    }

    public String getStatus() {
        return status != null ? status : "";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Number getThreads() {
        return threads != null ? threads : 0;
    }

    public void setThreads(Number threads) {
        this.threads = threads;
    }


    /**
     * Copies each non-null field of object, including name and pid. A null field in object never
     * clears a value here, so the merge can only add or overwrite values.
     */
    public void updateWithObject(Process object) {
        if (object.wset != null) {
            wset = object.wset;
        }
        if (object.description != null) {
            description = object.description;
        }
        if (object.priority != null) {
            priority = object.priority;
        }
        if (object.private_mem != null) {
            private_mem = object.private_mem;
        }
        if (object.share_mem != null) {
            share_mem = object.share_mem;
        }
        if (object.status != null) {
            status = object.status;
        }
        if (object.threads != null) {
            threads = object.threads;
        }
        if (object.username != null) {
            username = object.username;
        }
        if (object.cpuPct != null) {
            cpuPct = object.cpuPct;
        }
        if (object.ppid != null) {
            ppid = object.ppid;
        }
        if (object.version != null) {
            version = object.version;
        }
        if (object.path != null) {
            path = object.path;
        }
        if (object.name != null) {
            name = object.name;
        }
        if (object.pid != null) {
            pid = object.pid;
        }
    }

    /**
     * Returns false at the first field that differs, and true only when all fourteen fields match.
     */
    public boolean isPropertiesEqual(Process object) {
        // Numbers compare via intValue, which truncates: wset values 4096.8 and 4096.1 both give
        // 4096 and count as equal.
        if (!(this.getWset().intValue() == object.getWset().intValue())) {
            return false;
        }

        // Text fields compare with equalsIgnoreCase, and a null on either side is read as "", so a
        // missing description equals an empty one.
        if (!this.getDescription().equalsIgnoreCase(object.getDescription())) {
            return false;
        }

        if (!this.getPriority().equalsIgnoreCase(object.getPriority())) {
            return false;
        }

        if (!(this.getPrivate_mem().intValue() == object.getPrivate_mem().intValue())) {
            return false;
        }

        if (!(this.getShare_mem().intValue() == object.getShare_mem().intValue())) {
            return false;
        }

        // "Running" and "running" count as the same status here.
        if (!this.getStatus().equalsIgnoreCase(object.getStatus())) {
            return false;
        }

        if (!this.getUsername().equalsIgnoreCase(object.getUsername())) {
            return false;
        }

        if (!(this.getThreads().intValue() == object.getThreads().intValue())) {
            return false;
        }

        // cpuPct is narrowed with shortValue, which drops the fraction, so 12.7 and 12.2 both
        // become 12 and match.
        if (!(this.getCpuPct().shortValue() == object.getCpuPct().shortValue())) {
            return false;
        }

        if (!(this.getPpid().intValue() == object.getPpid().intValue())) {
            return false;
        }

        if (!this.getVersion().equalsIgnoreCase(object.getVersion())) {
            return false;
        }

        if (!this.getPath().equalsIgnoreCase(object.getPath())) {
            return false;
        }

        if (!this.getName().equalsIgnoreCase(object.getName())) {
            return false;
        }

        // pid is compared last, so two snapshots of the same process that differ in any other
        // field still return false.
        if (!(this.getPid().intValue() == object.getPid().intValue())) {
            return false;
        }

        return true;
    }
}
