/*
 * Builds the emoji panel: a pager whose pages are grid fragments, one per emoji set in PAGES, with
 * one tab view per page. A tap on a tab turns the pager, and the tab is marked selected while its
 * page shows. PAGES and TABS are read by the same index, so the i-th tab shows the i-th set. The
 * useSystemDefault flag goes from newInstance through the arguments bundle to each grid fragment.
 * The backspace key is passed to the activity, and the static input and backspace helpers apply
 * the chosen emoji or deletion to an EditText.
 */
package com.talrorel.view.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talrorel.entity.emoji.Emojicon;
import com.talrorel.entity.emoji.Nature;
import com.talrorel.entity.emoji.Objects;
import com.talrorel.school.add.R;

/**
 * The emoji panel: a pager of emoji grids with a tab for each and a backspace key. Taps reach the
 * activity through {@link EmojiconGridFragment.OnEmojiconClickListener} and
 * {@link OnEmojiconBackspaceListener}; {@link #input} and {@link #backspace} edit the text.
 */
public class EmojiconsFragment extends Fragment implements ViewPager.OnPageChangeListener {
    /**
     * Must have as many entries as TABS: the adapter counts PAGES, while the tab loop and
     * onPageSelected index TABS and tabs by page.
     */
    private static final Emojicon[][] PAGES = {Nature.DATA, Objects.DATA};
    private static final int[] TABS = {R.id.emojis_tab_2_nature, R.id.emojis_tab_3_objects};

    private View[] tabs = new View[TABS.length];

    /** Implemented by the activity that handles the backspace key. */
    public interface OnEmojiconBackspaceListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public static EmojiconsFragment newInstance(boolean useSystemDefault) {
        EmojiconsFragment fragment = new EmojiconsFragment();
        Bundle args = new Bundle();
        args.putBoolean("useSystemDefault", useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    /** Puts the emoji in place of the selection of the edit text. */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        // A selection index of -1 (no selection) becomes 0, so the emoji goes at the start. Min
        // and max order a selection made backwards; for example, start 7 and end 3 replace chars 3
        // to 7.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes as the keyboard's delete key does. */
    public static void backspace(EditText editText) {
        if (editText != null) {
            // Only a key-down event is sent; no matching key-up follows.
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons, container, false);
        // Missing arguments mean the system default is not used.
        final boolean useSystemDefault = getArguments() != null && getArguments().getBoolean("useSystemDefault");
        final ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The state adapter creates a grid fragment, under the child fragment manager,
                // when its page is needed.
                return EmojiconGridFragment.newInstance(PAGES[position], useSystemDefault);
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
        pager.addOnPageChangeListener(this);
        for (int i = 0; i < TABS.length; i++) {
            final int page = i;
            tabs[i] = view.findViewById(TABS[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
        // Marks the first tab, since the pager starts on page 0 without reporting it. The tabs
        // array must be filled before this call.
        onPageSelected(0);
        view.findViewById(R.id.emojis_backspace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when the hosting activity does not implement the listener.
                if (getActivity() instanceof OnEmojiconBackspaceListener) {
                    ((OnEmojiconBackspaceListener) getActivity()).onEmojiconBackspaceClicked(v);
                }
            }
        });
        return view;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
