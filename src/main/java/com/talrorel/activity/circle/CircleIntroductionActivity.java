/*
 * Shows the introduction page of one circle, identified by the "groupId" intent extra. onCreate
 * binds the views, hiding the header and share button, then loadData shows a loading indicator and
 * sends one intro request whose id is kept in requestId. The success and error handlers act only
 * on replies carrying that id; a reply with code "00000" fills the header, description, join
 * button label and owner list. Clicking the join button sends a join or leave request whose
 * callbacks report back to membershipChanged, which updates the stored response, the label and the
 * activity result. introResponse is shared by the display, share and join paths and stays null
 * until a reply arrives.
 */
package com.talrorel.activity.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.VolleyError;
import com.talrorel.R;
import com.talrorel.activity.BaseActivity;
import com.talrorel.api.CircleApi;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.entity.circle.CircleOwner;
import com.talrorel.entity.respose.ResponseCircleIntro;
import com.talrorel.utils.ShareUtils;
import com.talrorel.utils.StringUtils;
import com.talrorel.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CircleIntroductionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "groupId" extra in registerNetworkListener; used both for the intro request
     * and as the single entry in join or leave requests.
     */
    private String groupId;

    private ImageView circleImage;
    private TextView circleNameText;
    private TextView memberCountText;
    private TextView typeView;
    private TextView todayCountText;
    private TextView postCountText;
    private TextView descText;
    TextView joinButton;
    private LinearLayout ownersContainer;
    private LinearLayout emptyOwnersView;
    private LinearLayout ownersLayout;

    private View circleInfoView;

    /**
     * Latest intro reply, null until onRequestSuccess runs; the join path checks it and its circle
     * before use.
     */
    private ResponseCircleIntro introResponse;

    /**
     * Id returned by CircleApi.loadCircleIntro; both request handlers compare msgType against it
     * so replies to other requests get only the base class handling.
     */
    private long requestId;

    private com.androidquery.AQuery imageLoader;

    @Override
    public void onRequestError(long msgType, VolleyError error) {
        super.onRequestError(msgType, error);
        // Only the intro request hides the loader and shows the reload toast; other ids pass
        // through to the base class alone.
        if (requestId == msgType) {
            UIHelper.dismissLoading();
            showToast("网络异常请重新加载");
        }
    }

    @Override
    public <T> void onRequestSuccess(long msgType, JSONObject response, T actionResponse) {
        super.onRequestSuccess(msgType, response, actionResponse);
        if (requestId == msgType) {
            UIHelper.dismissLoading();
            // The reply is stored even when its code is not "00000", so a later join click finds a
            // non-null response whose circle may still be null.
            introResponse = (ResponseCircleIntro) actionResponse;
            if (introResponse.getCode().equals("00000")) {
                showCircleIntro(introResponse);
            } else
                showToast(introResponse.getDesc());
        }
    }

    /**
     * Inflates one owner row without a parent, wires its click to OwnerClickListener, fills
     * avatar, name and signature, and appends it to ownersContainer.
     */
    void addOwnerView(CircleOwner owner) {
        View ownerView = getLayoutInflater().inflate(R.layout.owner_template, null);
        ownerView.setOnClickListener(new OwnerClickListener(this, owner));
        UIHelper.loadAvatar(imageLoader, (ImageView) ownerView.findViewById(R.id.owner_head), owner.getImageUrl(), 1);
        ((TextView) ownerView.findViewById(R.id.owner_name)).setText(owner.getName());
        ((TextView) ownerView.findViewById(R.id.owner_desc)).setText(owner.getSignature());
        ownersContainer.addView(ownerView);
    }

    void showCircleIntro(ResponseCircleIntro result) {
        // With no circle in the reply nothing is shown, so the header and share button stay hidden
        // as registerNetworkListener left them.
        if (result == null || result.getCircle() == null)
            return;
        findViewById(R.id.share_btn).setVisibility(View.VISIBLE);
        circleInfoView.setVisibility(View.VISIBLE);
        UIHelper.loadAvatar(imageLoader, circleImage, result.getCircle().getImage().getUrl(), 1);
        circleNameText.setText(result.getCircle().getCircleName());
        memberCountText.setText("圈中人： " + result.getCircle().getUserCount());
        // The type label appears only when the circle type is 2.
        typeView.setVisibility(result.getCircle().getType() == 2 ? View.VISIBLE : View.GONE);
        // Today's figure is the sum of today's posts and replies, e.g. 5 posts and 12 replies show
        // "今日   17".
        todayCountText.setText("今日   " + (result.getCircle().getTodayPostCount() + result.getCircle().getTodayReplayCount()));
        postCountText.setText("帖子   " + result.getCircle().getReplaySendCount());
        if (StringUtils.isEmpty(result.getCircle().getDesc()))
            descText.setText("暂无圈子介绍");
        else
            descText.setText(result.getCircle().getDesc());

        // The label offers the opposite of the current membership: a member sees the leave text, a
        // non-member the join text.
        joinButton.setText(result.getCircle().isHasEnter() ? "退出圈子" : "加入圈子");

        showOwners(result.getCircle().getOwners());
    }

    void showOwners(List<CircleOwner> owners) {
        // A null or empty list shows the empty placeholder and adds no rows.
        if (owners != null && owners.size() > 0) {
            ownersLayout.setVisibility(View.VISIBLE);
            emptyOwnersView.setVisibility(View.GONE);
        } else {
            ownersLayout.setVisibility(View.GONE);
            emptyOwnersView.setVisibility(View.VISIBLE);
            return;
        }

        for (CircleOwner circleOwner : owners) {
            addOwnerView(circleOwner);
        }
    }

    @Override
    public String getPageName() {
        return CircleIntroductionActivity.class.getSimpleName();
    }

    /**
     * Binds views and click handlers and reads groupId; onCreate calls it after setContentView and
     * before loadData, which needs groupId set.
     */
    public void registerNetworkListener() {
        groupId = getIntent().getStringExtra("groupId");
        circleInfoView = findViewById(R.id.circle_title_info);
        circleInfoView.setVisibility(View.GONE);

        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setVisibility(View.GONE);
        findViewById(R.id.join_btn).setOnClickListener(this);
        circleImage = (ImageView) findViewById(R.id.circle_image);
        circleNameText = (TextView) findViewById(R.id.circle_name);
        memberCountText = (TextView) findViewById(R.id.circle_people_number);
        typeView = (TextView) findViewById(R.id.circle_type);
        todayCountText = (TextView) findViewById(R.id.today_count);
        postCountText = (TextView) findViewById(R.id.circle_thread_number);
        descText = (TextView) findViewById(R.id.circle_desc_text);
        joinButton = (TextView) findViewById(R.id.join_btn);
        joinButton.setOnClickListener(this);
        ownersContainer = (LinearLayout) findViewById(R.id.owner_list);
        emptyOwnersView = (LinearLayout) findViewById(R.id.cirlce_owner_empty);
        ownersLayout = (LinearLayout) findViewById(R.id.cirlce_owner_keeper_layout);
        findViewById(R.id.more_owner).setOnClickListener(this);
        // This AQuery instance is reused for the circle image and every owner avatar.
        imageLoader = new com.androidquery.AQuery(activity);
    }

    protected void loadData() {
        UIHelper.showLoadingNoMessage(this);
        // The loader shown just before is dismissed in onRequestSuccess or onRequestError once a
        // reply with this id arrives.
        requestId = CircleApi.loadCircleIntro(activity, getPageName(), groupId, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.share_btn:
                // The popup is anchored on the header view and given the loaded circle; the share
                // button becomes visible only after showCircleIntro has run with a circle.
                ShareUtils.showSharePopup(activity, findViewById(R.id.circle_title_info), introResponse.getCircle(), -1);
                break;
            case R.id.more_owner:
                showToast("该功能暂不支持..");
                break;
            case R.id.join_btn:
                // Clicks before a circle has loaded do nothing.
                if (introResponse == null || introResponse.getCircle() == null)
                    break;
                // The API takes a list of ids; this page always sends just the one circle.
                List<String> groupIds = new ArrayList<String>();
                groupIds.add(groupId);
                // 0 leaves the circle, 1 joins it
                if (introResponse.getCircle().isHasEnter()) {
                    CircleApi.queryCirclesByIds(activity, getPageName(), 0, groupIds, new QuitCircleCallback(this));
                } else {
                    CircleApi.queryCirclesByIds(activity, getPageName(), 1, groupIds, new JoinCircleCallback(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_introduction);
        // ShareSDK is set up here so the share popup can be opened later from this page.
        ShareSDK.initSDK(this, false);
        registerNetworkListener();
        loadData();
    }

    /** A join answered: the button then offers to leave the circle. */
    static class JoinCircleCallback implements ResponseListener {
        final CircleIntroductionActivity activity;
        /**
         * Membership state to apply once the server confirms: true for a join, false for a leave.
         */
        final boolean entered;

        JoinCircleCallback(CircleIntroductionActivity activity) {
            this(activity, true);
        }

        JoinCircleCallback(CircleIntroductionActivity activity, boolean entered) {
            this.activity = activity;
            this.entered = entered;
        }

        @Override
        public <T> void onSuccess(JSONObject message, T result) {
            // The result is cast to BaseResponse; its code decides in membershipChanged whether
            // the new state is applied.
            activity.membershipChanged((BaseResponse) result, entered);
        }

        @Override
        public void onError(long requestId, VolleyError error) {
            // A request error leaves the button and stored state unchanged; the toast wording
            // follows entered.
            activity.showToast(entered ? "加入失败" : "取消加入失败");
        }
    }

    /** A leave answered: the button then offers to join the circle. */
    static class QuitCircleCallback extends JoinCircleCallback {
        /**
         * Reuses the join callback with entered set to false, so success and error handling differ
         * only in that flag.
         */
        QuitCircleCallback(CircleIntroductionActivity activity) {
            super(activity, false);
        }
    }

    /** After the server answers a join or a leave; the caller learns the new state (extra isEnter). */
    void membershipChanged(BaseResponse response, boolean entered) {
        // On code "00000" the stored circle, label and result all switch together, so the next
        // click sends the opposite request; e.g. after a join succeeds, isHasEnter is true and the
        // next click sends type 0 with QuitCircleCallback.
        if (response.getCode().equals("00000")) {
            introResponse.getCircle().setHasEnter(entered);
            joinButton.setText(entered ? "退出圈子" : "加入圈子");
            showToast(entered ? "加入成功" : "退出成功");
            // setResult runs on each successful change, so the caller receives the latest
            // membership state.
            setResult(RESULT_OK, new android.content.Intent().putExtra("isEnter", entered));
        } else {
            showToast(response.getDesc());
        }
    }
}
