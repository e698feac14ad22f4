/*
 * Plain holder for one album as built by ImageFinder.getFolders: display name, directory path,
 * image count, cover file path and the image list.
 */
package com.talrorel.image;

import java.util.List;

public class PhotoFolder {
	private String name;
	private String path;
	/**
	 * The image count is kept as decimal text, set from the list size.
	 */
	private String count;
	private String cover;
	private List<PhotoImage> images; 
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public List<PhotoImage> getImages() {
		return images;
	}
	public void setImages(List<PhotoImage> images) {
		this.images = images;
	}
	
}
