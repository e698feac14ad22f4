/*
 * Backs the contacts search. ContactsSearchAdapter draws any list of people by handing each item
 * to ContactsAdapter.personRow. OpenWatcher switches from the contacts view to the results view on
 * the first typed character and carries the text across. FilterWatcher, on the results field,
 * refills a shared results list from the contact groups on every edit and then calls
 * notifyDataSetChanged on the adapter it was given. For the redraw to show the new matches, that
 * results list must be the very list the given adapter reads, since it is changed in place.
 */
package com.talrorel.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.talrorel.entity.ContactsGroup;
import com.talrorel.entity.Student;
import com.talrorel.entity.User;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of people of the contacts (students with their parents, teachers): the search results, and
 * the people that other pages list.
 */
public class ContactsSearchAdapter extends BaseAdapter {
	/**
	 * Kept as given, not copied, so clearing or refilling it elsewhere shows here after
	 * notifyDataSetChanged.
	 */
	private final List<?> people;
	private final Context context;

	public ContactsSearchAdapter(List<?> people, Context context) {
		this.people = people;
		this.context = context;
	}

	@Override
	public int getCount() {
		return people.size();
	}

	@Override
	public Object getItem(int position) {
		return people.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id points at a different person once the list is
		// refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row building and convertView reuse are left to ContactsAdapter.personRow, which receives
		// the item untyped.
		return ContactsAdapter.personRow(context, convertView, people.get(position));
	}

	/** Typing in the search field above the contacts opens the results and goes on in their field. */
	public static class OpenWatcher implements TextWatcher {
		private final View contacts, results;
		private final EditText resultsField;

		public OpenWatcher(View contacts, View results, EditText resultsField) {
			this.contacts = contacts;
			this.results = results;
			this.resultsField = resultsField;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			// An empty text does nothing, so deleting back to nothing leaves both views as they
			// are.
			if (s.length() > 0) {
				contacts.setVisibility(View.GONE);
				results.setVisibility(View.VISIBLE);
				// The text moves across and the cursor goes to its end: typing "ab" puts it at 2,
				// so further keys append.
				resultsField.setText(s);
				resultsField.setSelection(s.length());
				// Focus moves so the next keystrokes go to the results field rather than this one.
				resultsField.requestFocus();
			}
		}
	}

	/** The results follow the words typed: the students and teachers whose name (Chinese or its pinyin) matches, each once. */
	public static class FilterWatcher implements TextWatcher {
		/**
		 * groups is only read; results is cleared and refilled on each edit.
		 */
		private final List<ContactsGroup> groups;
		private final List<Object> results;
		private final BaseAdapter adapter;

		public FilterWatcher(List<ContactsGroup> groups, List<Object> results, BaseAdapter adapter) {
			this.groups = groups;
			this.results = results;
			this.adapter = adapter;
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		public void afterTextChanged(Editable s) {
			// Trimmed, so text of only spaces counts as empty.
			String words = s.toString().trim();
			// Cleared first, so matches from the previous text never remain.
			results.clear();
			// An empty query loops over an empty list and leaves results empty: "  " trims to ""
			// and shows nobody rather than everyone.
			for (ContactsGroup group : words.length() == 0 ? new ArrayList<ContactsGroup>() : groups) {
				List<Object> people = new ArrayList<Object>();
				// Either list of a group may be null; a null list is skipped.
				if (group.getStudent() != null) {
					people.addAll(group.getStudent());
				}
				if (group.getTeacher() != null) {
					people.addAll(group.getTeacher());
				}
				for (Object person : people) {
					// A Student is named by getName; anything else is cast to User and named by
					// UIHelper.getDisplayName, so an item of another type would fail the cast.
					String name = person instanceof Student ? ((Student) person).getName()
							: UIHelper.getDisplayName((User) person);
					// The duplicate check runs first, so a person found in two groups is added
					// once and matchesPinyin is not called again for them.
					if (!results.contains(person) && StringUtils.matchesPinyin(name, words)) {
						results.add(person);
					}
				}
			}
			// Called on every edit, even with no matches, so the list shows the cleared results.
			adapter.notifyDataSetChanged();
		}
	}
}
