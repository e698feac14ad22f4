package com.talrorel.activity;

/**
 * A person of the phone's address book, as ChooseContactsActivity lists it.
 */
class Contact {
	final String name;
	final String phone;

	Contact(String name, String phone) {
		// Null becomes empty so that search and sorting need no null checks.
		this.name = name == null ? "" : name;
		// Spaces and dashes are removed, for example "12-34 56" becomes "123456".
		this.phone = phone == null ? "" : phone.replaceAll("[\\s-]", "");
	}
}
