/*
 * Shows CirclePost.New items as rows that pair an image with a styled brief. getView reuses rows
 * through a cached InfoBindingViewHolder. bindPost then fills the text through bindBrief and
 * formatBrief, and loads either the post's image or a built-in icon. A null post list is treated
 * as empty for counting and item lookup.
 */
package com.talrorel.activity.circle.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.talrorel.entity.circle.CirclePost;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.emojicon.EmojiconTextView;

import java.util.ArrayList;
import java.util.List;

public class InfoBindingAdapter extends BaseAdapter {
    private List<CirclePost.New> posts = new ArrayList<>();
    private Context context;
    private AQuery aQuery;

    public InfoBindingAdapter(Context context, List<CirclePost.New> posts) {
        this.context = context;
        this.posts = posts;
        // The AQuery is created from the adapter's context and shared by every row.
        this.aQuery=new AQuery(this.context);
    }

    @Override
    public int getCount() {
        return posts != null ? posts.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return posts != null ? (CirclePost.New) posts.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        InfoBindingViewHolder holder;
        if (convertView == null) {
            holder = new InfoBindingViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_info_binding, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.infoBinding_image);
            holder.contentView = (EmojiconTextView) convertView.findViewById(R.id.infoBinding_content);
            convertView.setTag(holder);
        } else {
            holder = (InfoBindingViewHolder) convertView.getTag();
        }

        bindPost(holder, i);
        return convertView;
    }

    private void bindPost(InfoBindingViewHolder holder, int i) {
        CirclePost.New post = posts.get(i);

        // The text is rebuilt from scratch on each bind, so a recycled row never keeps the
        // previous post's spans.
        bindBrief(holder, post.getBrief());

        // The scale type is set in both branches because recycled image views keep the previous
        // setting. A remote image uses center-crop with layout_bg as its placeholder. The local
        // icon uses center-inside.
        if (!StringUtils.isBlank(post.getImgUrl())) {
            aQuery.id(holder.imageView).image(UIHelper.getImageUrl(post.getImgUrl()), true, true, 0, R.color.layout_bg, null, R.anim.listitem_img_in);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            aQuery.id(holder.imageView).image(R.drawable.info_binding_icon);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    private void bindBrief(InfoBindingViewHolder holder, String brief) {
        // The span offsets below come from the lengths of these same literals. If the prefix or
        // the trailing marker changes here, it must change in the setSpan calls too.
        String content = "【资讯详情】" + formatBrief(brief) + "查看";
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The prefix is bold in one color, the formatted brief in a second color, and the trailing
        // marker in a third.
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, "【资讯详情】".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff333333), 0, "【资讯详情】".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff666666), "【资讯详情】".length(), content.length() - "查看".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff38cc9e), content.length() - "查看".length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.contentView.setText(builder);
    }

    private String formatBrief(String content){
        if (!StringUtils.isBlank(content)) {
            // Newlines are removed before measuring, so they do not count toward the 20-character
            // limit.
            content = content.replaceAll("\n", "");
        }

        // A brief of 20 or fewer characters is kept whole. A longer one is cut to its first 20
        // characters. Either way "...... " is appended, so a 25-character brief becomes its first
        // 20 characters plus those seven.
        if (StringUtils.isBlank(content) || content.length() <= 20) {
            content += "...... ";
        } else {
            content = content.substring(0, 20);
            content += "...... ";
        }
        return content;
    }

    private class InfoBindingViewHolder {
        private ImageView imageView;
        private EmojiconTextView contentView;
    }
}
