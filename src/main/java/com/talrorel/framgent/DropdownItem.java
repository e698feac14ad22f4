package com.talrorel.framgent;

/**
 * An entry of the school feed's title dropdown: what feed it shows (type 0 a class, 1 the people
 * followed, 2 the grade, 3 the school, 4 find), and for a class its id and its verification status
 * (0 verified, 1 and 3 waiting, 2 refused).
 */
class DropdownItem {

	final SchoolFramgent framgent;
	private final int type;
	private final int status;
	/**
	 * Null for entries that are not a class.
	 */
	private final String classId;
	private final String name;
	private boolean loaded;

	DropdownItem(SchoolFramgent framgent, int type, String name) {
		// Entries without a class get status 0 and no classId.
		this(framgent, type, 0, null, name);
	}

	DropdownItem(SchoolFramgent framgent, int type, int status, String classId, String name) {
		this.framgent = framgent;
		this.type = type;
		this.status = status;
		this.classId = classId;
		this.name = name;
	}

	String getName() {
		return name;
	}

	int getType() {
		return type;
	}

	int getStatus() {
		return status;
	}

	String getClassId() {
		return classId;
	}

	/** Set once the entry's feed has been loaded. */
	void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
