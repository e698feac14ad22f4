/*
 * A serializable contacts group holding an id, a name, a creator flag and creator id, and separate
 * teacher and student lists. Two groups count as equal when their names match, whatever their
 * other fields hold.
 */
package com.talrorel.entity;

import java.io.Serializable;
import java.util.List;

public class ContactsGroup implements Serializable {


	private static final long serialVersionUID = 1L;
	
	/**
	 * Compares names only. A null argument or one of another type fails instanceof and gives
	 * false.
	 */
	@Override
	public boolean equals(Object o) {		
		return o instanceof ContactsGroup && ((ContactsGroup)o).getName().equals(this.getName());
	}

	private String id = "";
	private String name = "";
	private boolean createUser;
	private String createUId = "";
	/**
	 * Both member lists start null until a setter stores a list.
	 */
	private List<User> teacher;
	private List<Student> student;

	public String getCreateUId() {
		return createUId;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Student> getStudent() {
		return student;
	}

	public List<User> getTeacher() {
		return teacher;
	}

	public boolean isCreateUser() {
		return createUser;
	}

	public void setCreateUId(String createUId) {
		this.createUId = createUId;
	}

	public void setCreateUser(boolean createUser) {
		this.createUser = createUser;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStudent(List<Student> student) {
		this.student = student;
	}

	public void setTeacher(List<User> teacher) {
		this.teacher = teacher;
	}

}
