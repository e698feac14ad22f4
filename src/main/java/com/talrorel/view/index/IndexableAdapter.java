package com.talrorel.view.index;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.talrorel.utils.StringUtils;

/**
 * A list adapter whose rows are sorted by first letter; its sections are "#" and A to Z, and a
 * section's position is that of its first row.
 */
public abstract class IndexableAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Index 0 is "#", the section for rows whose first letter is not A to Z.
     */
    private static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** The text of the row, whose first letter gives its section. */
    public abstract String getCityAt(int position);

    @Override
    public Object[] getSections() {
        String[] sections = new String[SECTIONS.length()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        }
        return sections;
    }

    /** The first row of the section, or of the nearest section before it that has rows (0 if none). */
    @Override
    public int getPositionForSection(int section) {
        // A section past Z is clamped to Z. Every row is scanned for each section tried, so the
        // cost grows with rows times sections.
        for (int s = Math.min(section, SECTIONS.length() - 1); s >= 0; s--) {
            for (int i = 0; i < getCount(); i++) {
                if (getSectionForPosition(i) == s) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // indexOf gives -1 for a first letter not in SECTIONS, and max turns that into 0, "#".
        return Math.max(0, SECTIONS.indexOf(StringUtils.getFirstLetter(getCityAt(position))));
    }
}
