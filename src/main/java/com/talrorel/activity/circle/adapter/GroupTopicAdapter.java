/*
 * Binds GroupTopic items to reusable list rows. getView inflates item_post_list_new once per new
 * row, caches its child views in a GroupTopicViewHolder stored as the row's tag, and fills them on
 * every call. Most decorations come from bit tests on the topic's type field. Subclasses supply
 * each row's click listener through createItemClickListener.
 */
package com.talrorel.activity.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.entity.GroupTopic;
import com.talrorel.school.add.R;
import com.talrorel.utils.DateUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupTopicAdapter extends BaseAdapter {

    /**
     * The constructor replaces this default with the caller's list reference, so later changes to
     * that list show up in getCount and getTopic on the next refresh.
     */
    private List<GroupTopic> topics = new ArrayList<GroupTopic>();
    private Context context;
    private AQuery aQuery;

    @Override
    public Object getItem(int position) {
        return this.getTopic(position);
    }

    public GroupTopicAdapter(List<GroupTopic> topics, Context context,
                             AQuery aQuery) {
        this.topics = topics;
        this.context = context;
        this.aQuery = aQuery;
    }

    @Override
    public int getCount() {
        return this.topics.size();
    }

    public GroupTopic getTopic(int position) {
        return this.topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the item id.
        return position;
    }

    /**
     * Holds the child views found once at inflation, so recycled rows skip repeated findViewById
     * lookups.
     */
    private class GroupTopicViewHolder {


        ImageView headIcon;

        EmojiconTextView titleView;

        TextView schoolNameView;

        EmojiconTextView authorView;

        TextView schoolMessageView;

        TextView timeView;

        ImageView goodIcon;

        ImageView contentImage;

        TextView helpLabel;
    }

    /**
     * Called on every getView, including for recycled rows. The new listener replaces the old one,
     * so a reused row never keeps the click target of its previous position.
     */
    public abstract View.OnClickListener createItemClickListener(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView is assumed to come from this adapter, so its tag holds the holder
        // set below.
        GroupTopicViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupTopicViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.item_post_list_new, null);
            holder.headIcon = (ImageView) convertView
                    .findViewById(R.id.group_icon);
            holder.helpLabel = (TextView) convertView.findViewById(R.id.group_help);
            holder.contentImage = (ImageView) convertView.findViewById(R.id.group_image);
            holder.goodIcon = (ImageView) convertView.findViewById(R.id.group_good);
            holder.titleView = (EmojiconTextView) convertView
                    .findViewById(R.id.group_topic_name);
            holder.schoolNameView = (TextView) convertView
                    .findViewById(R.id.group_school_name);
            holder.authorView = (EmojiconTextView) convertView
                    .findViewById(R.id.group_author_name);
            holder.schoolMessageView = (TextView) convertView
                    .findViewById(R.id.group_school_msm);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.group_time);
            convertView.setTag(holder);
        } else {
            holder = (GroupTopicViewHolder) convertView.getTag();
        }

        // Rebinds the shared AQuery to this row so its image request targets the row's current
        // views.
        AQuery aq = this.aQuery.recycle(convertView);
        GroupTopic s = this.getTopic(position);

        // When type equals exactly 4, the default head drawable is shown and no URL is loaded.
        // Every other type loads the author image, with a null image path replaced by an empty
        // string and icon_head used as the fallback.
        if(s.getType() == 4){
            holder.headIcon.setImageResource(R.drawable.icon_head);
        }else{
            aq.id(holder.headIcon).image(
                    UIHelper.getImageUrl(
                            null != s.getAuthorHeadImage() ? s
                                    .getAuthorHeadImage() : ""), true,
                    true, 0, R.drawable.icon_head, null,
                    R.anim.listitem_img_in);
        }
        holder.titleView.setText(s.getTitle());
        UIHelper.setTeacherTitleText(s.getAuthorName(),s.getType(), holder.authorView);
        // Both branches set visibility, because a recycled row may still carry the state of the
        // topic it showed before.
        if(s.getAuthorRole() == 7){
            holder.schoolNameView.setVisibility(View.GONE);
        }else{
            holder.schoolNameView.setVisibility(View.VISIBLE);
            holder.schoolNameView.setText(s.getAttachInfo());
        }

        // The update time is turned into a string before DateUtils formats it as relative time.
        holder.timeView
                .setText(DateUtils.formatRelativeTime(String.valueOf(s
                        .getUpdateTime())));
        holder.schoolMessageView.setText(String.valueOf(s.getReplayCount()));

        int type = s.getType();
        // Only one content icon is shown, chosen in order: video first, then bit 0x80, then
        // picture. For example, a topic with a video and bit 0x80 set shows only the video icon.
        if (s.isHasVideo()) {
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.contentImage.setImageResource(R.drawable.icon_group_video);
        } else if((type & 0x80) > 0) {
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.contentImage.setImageResource(R.drawable.icon_schedule);
        }else if (s.isHasPic()) {
            holder.contentImage.setVisibility(View.VISIBLE);
            holder.contentImage.setImageResource(R.drawable.icon_group_photo);
        } else {
            holder.contentImage.setVisibility(View.GONE);
        }

        //显示置顶、精、热图标 type
        holder.goodIcon.setVisibility(View.GONE);
        // Bits are tested in order 1, 2, then 0x100, and only the first match shows an icon. For
        // example, type 0x103 shows only the bit-1 icon. The icon is hidden first so a recycled
        // row does not keep an old one.
        if ((type & 1) > 0) {
            holder.goodIcon.setVisibility(View.VISIBLE);
            holder.goodIcon.setImageResource(R.drawable.icon_circle_posts_top);
        } else if ((type & 2) > 0) {
            holder.goodIcon.setVisibility(View.VISIBLE);
            holder.goodIcon.setImageResource(R.drawable.icon_circle_posts_essence);
        } else if ((type & 0x100) > 0) {
            holder.goodIcon.setVisibility(View.VISIBLE);
            holder.goodIcon.setImageResource(R.drawable.icon_circle_posts_hot);
            holder.goodIcon.setBackgroundResource(R.drawable.icon_circle_posts_hot);
        }

        // Bit 0x40 wins over bit 0x200. For example, type 0x240 shows the ask_help label with the
        // green frame, and type 0x200 alone shows the activity label with the pink frame.
        if ((type & 0x40) > 0) {
            holder.helpLabel.setVisibility(View.VISIBLE);
            holder.helpLabel.setText(R.string.ask_help);
            holder.helpLabel.setBackgroundResource(R.drawable.shape_green_frame);
        } else if ((type & 0x200) > 0) {
            holder.helpLabel.setVisibility(View.VISIBLE);
            holder.helpLabel.setText(R.string.activity);
            holder.helpLabel.setBackgroundResource(R.drawable.shape_pink_frame);
        } else {
            holder.helpLabel.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(this.createItemClickListener(position));

        return convertView;
    }

}
