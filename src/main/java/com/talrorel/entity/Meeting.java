/*
 * A serializable pairing of a PM object with a list of image strings; both are null until set.
 */
package com.talrorel.entity;

import java.io.Serializable;
import java.util.List;

public class Meeting implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * An explicit no-argument constructor that leaves both fields null.
	 */
	public Meeting() {}
	
	private PM pm;
	private List<String> images;
	
	public List<String> getImages() {
		return images;
	}
	public PM getPm() {
		return pm;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public void setPm(PM pm) {
		this.pm = pm;
	}
}
