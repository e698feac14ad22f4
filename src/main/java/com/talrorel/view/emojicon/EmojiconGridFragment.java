/*
 * A factory stores the emoji array and the system-default flag in the fragment arguments. The view
 * then reads them back to fill a grid of emoji items. A tap looks up the emoji at that position
 * and hands it to the activity when the activity implements the listener interface.
 */
package com.talrorel.view.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.talrorel.entity.emoji.Emojicon;
import com.talrorel.school.add.R;

/** One page of the emoji panel: a grid of emojis; a tap is passed to the activity. */
public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    /** Implemented by the activity that receives the emoji tapped. */
    public interface OnEmojiconClickListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    /**
     * Kept in the arguments bundle so the values are still there when the system re-creates the
     * fragment with its no-argument constructor.
     */
    static EmojiconGridFragment newInstance(Emojicon[] emojicons, boolean useSystemDefault) {
        EmojiconGridFragment fragment = new EmojiconGridFragment();
        Bundle args = new Bundle();
        args.putSerializable("emojicons", emojicons);
        args.putBoolean("useSystemDefault", useSystemDefault);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicon_grid, container, false);
        GridView grid = (GridView) view.findViewById(R.id.Emoji_GridView);
        final Emojicon[] emojicons = (Emojicon[]) getArguments().getSerializable("emojicons");
        final boolean useSystemDefault = getArguments().getBoolean("useSystemDefault");
        grid.setAdapter(new ArrayAdapter<Emojicon>(getActivity(), R.layout.emojicon_item, emojicons) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled item views are reused; only their icon's flag and text are set again.
                View item = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.emojicon_item, parent, false);
                EmojiconTextView icon = (EmojiconTextView) item.findViewById(R.id.emojicon_icon);
                // The flag is set before the text so the new text is shown with this page's
                // choice.
                icon.useSystemDefault = useSystemDefault;
                icon.setText(getItem(position).getEmoji());
                return item;
            }
        });
        grid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the activity does not implement the interface, the tap is ignored.
        if (getActivity() instanceof OnEmojiconClickListener) {
            ((OnEmojiconClickListener) getActivity()).onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
        }
    }
}
