/*
 * Shows the members of one group, carried in as a GroupInfo extra, and opens a private chat with a
 * tapped member who passes UIHelper.isSchoolMember. initViews copies the group's members into the
 * members list that GroupUserListAdapter draws. Nothing is fetched over the network, so the list
 * reflects only what the intent carried.
 */
package com.talrorel.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talrorel.activity.common.BaseActivity;
import com.talrorel.application.AppManager;
import com.talrorel.entity.im.GroupInfo;
import com.talrorel.entity.im.GroupMember;
import com.talrorel.school.add.R;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;
import com.talrorel.view.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class IMGroupUserListActivity extends BaseActivity {

    private GroupUserListAdapter adapter;

    private ListView listView;

    private List<GroupMember> members = new ArrayList<>();

    /**
     * Must be present in the intent, because initViews reads its members without a null check.
     */
    private GroupInfo groupInfo;

    public static void start(Activity ac, GroupInfo groupInfo) {
        Intent intent = new Intent(ac, IMGroupUserListActivity.class);
        intent.putExtra("GroupInfo", groupInfo);
        // Request code 1030 matches the one the other IM screens in this package use.
        AppManager.getInstance().startActivityForResultDefault(ac, intent, 1030);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_im_groupuserlist);
        setTopBarBackground(R.color.bg_top2);
        initViews();
        loadData();
    }

    @Override
    protected void initViews() {
        adapter = new GroupUserListAdapter();

        // Clearing first keeps members from doubling if initViews runs again on the same instance.
        members.clear();
        groupInfo = (GroupInfo) getIntent().getSerializableExtra("GroupInfo");
        members.addAll(groupInfo.getMembers());

        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);

        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Nothing to fetch: the member list comes entirely from the intent extra.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public String getPageName() {
        return IMGroupUserListActivity.class.getSimpleName();
    }

    public class GroupUserListAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private AQuery imageLoader;

        public GroupUserListAdapter() {
            this.inflater = LayoutInflater.from(context);
            imageLoader = new AQuery(context);
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class GroupUserListHolder {
            CircleImageView headView;
            TextView nameView;
            TextView signatureView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GroupUserListHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_group_user_list, null);
                holder = new GroupUserListHolder();
                holder.headView = (CircleImageView) convertView.findViewById(R.id.iv_head);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.signatureView = (TextView) convertView.findViewById(R.id.tv_signature);
                convertView.setTag(holder);
            } else {
                holder = (GroupUserListHolder) convertView.getTag();
            }
            // recycle points the AQuery at this row view, so its image load targets the reused
            // view.
            AQuery aq = imageLoader.recycle(convertView);

            // final so the click listener acts on the member bound to this row.
            final GroupMember member = members.get(position);

            holder.nameView.setText(member.getNickName());
            // A member without a head image passes an empty string to UIHelper.getImageUrl; memory
            // and file caching are on, and the light-gray color is the fallback.
            aq.id(holder.headView).image(
                    UIHelper.getImageUrl(member.getHeadImage() == null ? "" : member.getHeadImage()),
                    true, true, 0, R.color.text_light_gray, null, 0);

            holder.signatureView.setText(member.getTitle());
            // The title line takes no space when the title is empty, and it is shown again for a
            // recycled row that has one.
            holder.signatureView.setVisibility(StringUtils.isEmpty(member.getTitle()) ? View.GONE
                    : View.VISIBLE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only members accepted by UIHelper.isSchoolMember open a private chat;
                    // everyone else just gets a toast.
                    if (UIHelper.isSchoolMember(member)) {
                        UIHelper.startPrivateChat(context, member.getUserId(), member.getNickName());
                    } else {
                        UIHelper.showToast(context, null, "无权查看非该校成员!");
                    }
                }
            });

            return convertView;
        }
    }
}
