/*
 * Holds one service's properties as strings plus a numeric pid, and its getters turn any unset
 * value into "" or 0. updateWithObject merges another instance into this one, copying only the
 * fields that are set there, so the remaining fields keep their current values. isPropertiesEqual
 * compares two instances field by field, ignoring letter case for the strings and comparing pid as
 * an int.
 */
package com.obsaro.mobile.dashboard.models;

public class Service {
	private String name;
	private String display_name;
	private String username;
	private String description;
	private String status;
	private String path;
	private String start_type;
	/**
	 * Held as Number, so any boxed numeric type can be stored; comparisons go through intValue.
	 */
	private Number pid;

	public String getName() {
		// Null reads as "", so through the getter an unset name cannot be told apart from an empty
		// one.
		return name == null ? "" : name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplay_name() {
		return display_name == null ? "" : display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public String getUsername() {
		return username == null ? "" : username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getDescription() {
		return description == null ? "" : description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status == null ? "" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPath() {
		return path == null ? "" : path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getStart_type() {
		return start_type == null ? "" : start_type;
	}

	public void setStart_type(String start_type) {
		this.start_type = start_type;
	}

	public Number getPid() {
		// An unset pid reads as 0, so it equals an explicit 0 in isPropertiesEqual.
		return pid == null ? Integer.valueOf(0) : pid;
	}

	public void setPid(Number pid) {
		this.pid = pid;
	}

	/**
	 * Reads the other object's fields directly rather than through its getters, because the
	 * getters turn null into "" or 0 and would overwrite values here. A null argument throws
	 * NullPointerException. Example: if this holds status "Running" and name "svc", and object has
	 * only status "Stopped", then status becomes "Stopped" and name stays "svc".
	 */
	public void updateWithObject(Service object) {		
		if(object.name != null)
			this.name = object.name;
		
		if(object.display_name != null)
			this.display_name = object.display_name;
			
		if(object.description != null)
			this.description = object.description;
			
		if(object.username != null)
			this.username = object.username;
			
		if(object.status != null)
			this.status = object.status;
			
		if(object.path != null)
			this.path = object.path;
		
		if(object.start_type != null)
			this.start_type = object.start_type;
			
		if(object.pid != null)
			this.pid = object.pid;
	}
	
	/**
	 * The getters default nulls, so a null field matches "" and "Running" matches "RUNNING". A
	 * null argument throws NullPointerException.
	 */
	public boolean isPropertiesEqual(Service another) {
		if(!this.getName().equalsIgnoreCase(another.getName()))
			return false;
		
		if(!this.getDisplay_name().equalsIgnoreCase(another.getDisplay_name()))
			return false;
		
		if(!this.getDescription().equalsIgnoreCase(another.getDescription()))
			return false;
		
		if(!this.getUsername().equalsIgnoreCase(another.getUsername()))
			return false;
		
		if(!this.getStatus().equalsIgnoreCase(another.getStatus()))
			return false;
		
		if(!this.getPath().equalsIgnoreCase(another.getPath()))
			return false;
		
		if(!this.getStart_type().equalsIgnoreCase(another.getStart_type()))
			return false;
		
		// intValue drops any fraction before comparing, so 3.7 and 3 compare equal.
		if(this.getPid().intValue() != another.getPid().intValue())
			return false;
		
		return true;
	}
}
