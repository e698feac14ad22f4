/*
 * Builds the swipe menu behind each row of the posts list in DiscoveryPostsActivity. The menu
 * holds a single item, so the menu click listener receives it as index 0.
 */
package com.talrorel.activity.discovery;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.talrorel.utils.UIHelper;
import com.talrorel.view.swipemenulistview.SwipeMenu;
import com.talrorel.view.swipemenulistview.SwipeMenuCreator;
import com.talrorel.view.swipemenulistview.SwipeMenuItem;

/**
 * Gives every post row one red "删除" item behind the swipe.
 */
class DeleteMenuCreator implements SwipeMenuCreator {
	final DiscoveryPostsActivity activity;

	DeleteMenuCreator(DiscoveryPostsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(menu.getContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// 90 dp is converted to pixels, so the item keeps the same physical width at any screen
		// density.
		deleteItem.setWidth(UIHelper.dpToPx(90));
		deleteItem.setTitle("删除");
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
}
