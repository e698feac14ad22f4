/*
 * Adapter for the address-book index list: it shows ChooseContactsActivity's contacts in order,
 * puts a letter header on the first row of each first-letter run, and gives the index view each
 * name through getCityAt.
 */
package com.talrorel.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.view.index.IndexableAdapter;

/**
 * The address book of ChooseContactsActivity sorted by first letter, a letter above the first person
 * of each.
 */
class IndexAdapter extends IndexableAdapter {
	private final ChooseContactsActivity activity;

	IndexAdapter(ChooseContactsActivity activity) {
		this.activity = activity;
	}

	/** A person's row: the letter (null: none), the name and the phone number. */
	static View row(Context context, View row, Contact contact, String letter) {
		if (row == null) {
			row = View.inflate(context, R.layout.item_choose_city, null);
		}
		TextView alpha = (TextView) row.findViewById(R.id.alpha);
		// A null letter hides the header, so a recycled row never shows a stale letter.
		alpha.setVisibility(letter == null ? View.GONE : View.VISIBLE);
		alpha.setText(letter);
		((TextView) row.findViewById(R.id.name)).setText(contact.name + "  " + contact.phone);
		return row;
	}

	@Override
	public String getCityAt(int position) {
		return activity.contacts.get(position).name;
	}

	@Override
	public int getCount() {
		return activity.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String letter = StringUtils.getFirstLetter(getCityAt(position));
		// A header shows when the letter differs from the row above; names starting A, A, B get
		// headers at positions 0 and 2 only. This relies on the list being sorted by first letter.
		boolean first = position == 0 || !letter.equals(StringUtils.getFirstLetter(getCityAt(position - 1)));
		return row(activity, convertView, activity.contacts.get(position), first ? letter : null);
	}
}
