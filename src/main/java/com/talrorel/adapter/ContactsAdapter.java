/*
 * Builds an expandable list from parallel lists: groups and members share indexes, and in the
 * picker checkedMembers holds one list per group. Check box clicks change checkedMembers in place.
 * Every notifyDataSetChanged then rebuilds checkedGroups and the counts, and hands the chosen list
 * to the listener. Without a listener it only shows the rows.
 */
package com.talrorel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talrorel.activity.ContactSelectListener;
import com.talrorel.entity.ContactsGroup;
import com.talrorel.entity.Student;
import com.talrorel.entity.User;
import com.talrorel.school.add.R;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts: a group per class, its students (with their parents) and then its teachers. Given the
 * checked lists and a listener it is the picker too: each group and each person has a check box, a
 * checked group holds all its members, and teacherCount and parentCount count who is chosen.
 */
public class ContactsAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final List<ContactsGroup> groups;
	/**
	 * One list per group, by index. Entries are Student or User objects, since the rows and the
	 * counts cast to those two types.
	 */
	private final List<List<Object>> members;
	/**
	 * Rebuilt in notifyDataSetChanged from checkedMembers; a group is in it when all its members
	 * are checked.
	 */
	private final List<ContactsGroup> checkedGroups;
	/**
	 * Indexed by group, like members. It needs a list for each group whose check box can be
	 * clicked, since clicks call get(groupPosition). These lists are changed in place.
	 */
	private final List<List<Object>> checkedMembers;
	/**
	 * Null turns picker mode off: no check box is made visible, and notifyDataSetChanged skips the
	 * counting.
	 */
	private final ContactSelectListener listener;
	/**
	 * Chosen User entries, each counted once even when it is checked in several groups.
	 */
	public int teacherCount;
	/** The parents of the chosen students (a chosen student reaches both of them). */
	public int parentCount;

	public ContactsAdapter(Context context, List<ContactsGroup> groups, List<List<Object>> members) {
		this(context, groups, members, null, null, null);
	}

	public ContactsAdapter(Context context, List<ContactsGroup> groups, List<List<Object>> members,
			List<ContactsGroup> checkedGroups, List<List<Object>> checkedMembers, ContactSelectListener listener) {
		this.context = context;
		this.groups = groups;
		this.members = members;
		this.checkedGroups = checkedGroups;
		this.checkedMembers = checkedMembers;
		this.listener = listener;
	}

	/** A row of a person: a student's name and parents, or a teacher's name and role. */
	public static View personRow(Context context, View row, Object person) {
		// Inflated only when no recycled row is given.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.item_contacts_row, null);
		}
		String name, desc;
		if (person instanceof Student) {
			Student student = (Student) person;
			name = student.getName();
			// Any object that is not a Student goes to the else branch and is cast to User.
			desc = parents(student);
		} else {
			name = UIHelper.getDisplayName((User) person);
			desc = UIHelper.getRoleLabel((User) person);
		}
		((TextView) row.findViewById(R.id.row_name)).setText(name);
		((TextView) row.findViewById(R.id.row_desc)).setText(desc);
		return row;
	}

	/**
	 * Mother first, then father, skipping nulls. Both give "家长：A、B", only the father gives "家长：B",
	 * and neither gives empty text.
	 */
	private static String parents(Student student) {
		StringBuilder text = new StringBuilder();
		for (User parent : new User[] { student.getMother(), student.getFather() }) {
			if (parent != null) {
				text.append(text.length() == 0 ? "家长：" : "、").append(UIHelper.getDisplayName(parent));
			}
		}
		return text.toString();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group without a members entry shows no children instead of failing.
		return groupPosition < members.size() ? members.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return members.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_contacts_row, null);
		}
		final ContactsGroup group = groups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.row_name)).setText(group.getName());
		((TextView) convertView.findViewById(R.id.row_desc)).setText(getChildrenCount(groupPosition) + "人");
		CheckBox check = (CheckBox) convertView.findViewById(R.id.row_check);
		if (listener != null) {
			check.setVisibility(View.VISIBLE);
			// contains compares by equals, so the group stored in checkedGroups must equal the one
			// in groups.
			check.setChecked(checkedGroups.contains(group));
			check.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Cleared first, so a checked box makes the group hold exactly its members and
					// an unchecked box leaves it empty.
					List<Object> checked = checkedMembers.get(groupPosition);
					checked.clear();
					if (((CheckBox) v).isChecked()) {
						checked.addAll(members.get(groupPosition));
					}
					// Recounts and informs the listener, then redraws, which also updates the
					// child checks.
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final Object person = getChild(groupPosition, childPosition);
		convertView = personRow(context, convertView, person);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.row_check);
		if (listener != null) {
			check.setVisibility(View.VISIBLE);
			// Checked when the person is in this group's checked list; the same person in another
			// group is checked there separately.
			check.setChecked(checkedMembers.get(groupPosition).contains(person));
			check.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Removing first keeps at most one entry per person, so checking twice adds no
					// duplicate.
					checkedMembers.get(groupPosition).remove(person);
					if (((CheckBox) v).isChecked()) {
						checkedMembers.get(groupPosition).add(person);
					}
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}

	/** In the picker, a change of the checked lists also updates the checked groups, the counts and the listener. */
	@Override
	public void notifyDataSetChanged() {
		if (listener != null) {
			// Holds each person once across all groups, in group order.
			List<Object> chosen = new ArrayList<Object>();
			teacherCount = 0;
			parentCount = 0;
			// Stops at the shorter of checkedMembers and groups.
			for (int i = 0; i < checkedMembers.size() && i < groups.size(); i++) {
				// Removed before the test, so the group is listed at most once and drops out when
				// it is no longer full.
				checkedGroups.remove(groups.get(i));
				// 3 checked of 3 members marks the group, while 2 of 3 does not. A group with no
				// members and an empty checked list also counts as full.
				if (checkedMembers.get(i).size() == getChildrenCount(i)) {
					checkedGroups.add(groups.get(i));
				}
				for (Object person : checkedMembers.get(i)) {
					// A person picked in two groups is counted once.
					if (chosen.contains(person)) {
						continue;
					}
					chosen.add(person);
					if (person instanceof User) {
						teacherCount++;
					} else {
						// For example, a student with only a mother adds 1; one with both parents
						// adds 2.
						parentCount += (((Student) person).getMother() != null ? 1 : 0)
								+ (((Student) person).getFather() != null ? 1 : 0);
					}
				}
			}
			// Called after the counts are set, so the listener can read teacherCount and
			// parentCount.
			listener.onChosen(chosen);
		}
		// Runs in both modes so the list redraws.
		super.notifyDataSetChanged();
	}
}
