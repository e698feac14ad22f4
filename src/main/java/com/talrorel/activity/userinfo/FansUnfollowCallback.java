/*
 * Handles the reply to an unfollow request sent from the fans list. A reply code of 00000 clears
 * the user's followed flag, puts the row's button back to the unfollowed style with white text,
 * flags the main screen's personal page for refresh and sets RESULT_OK. Other codes and network
 * errors show a failure message.
 */
package com.talrorel.activity.userinfo;

import com.android.volley.VolleyError;
import com.talrorel.activity.main.MainFramgentActivity;
import com.talrorel.connector.ResponseListener;
import com.talrorel.entity.respose.BaseResponse;
import com.talrorel.school.add.R;

import org.json.JSONObject;

class FansUnfollowCallback implements ResponseListener {
		
		 
		FansListActivity.FanFollowClickListener owner;
		
		FansUnfollowCallback(FansListActivity.FanFollowClickListener owner) {
			this.owner = owner;
		}
		
		@Override
				public <T> void onSuccess(JSONObject largeJsonObj, T response) {
			 
					BaseResponse userStatusResponse=(BaseResponse)response;
			 
					if(userStatusResponse.getCode().equals("00000")){
						
						
						owner.outer.activity.showMessage("取消关注成功");
						owner.user.setIsFollowed(0);
						owner.holder.followButton
								.setBackgroundResource(R.drawable.selector_btn_attention_no);
						owner.holder.followButton.setText("+关注");
						owner.holder.followButton.setTextColor(owner.outer.activity.getResources()
								.getColor(R.color.white));
						// This is raised only on success, so the main screen's personal page is
						// flagged only when the follow state actually changed.
						MainFramgentActivity.sInstance.needRefreshMy = true;
						owner.outer.activity.setResult(owner.outer.activity.RESULT_OK);
					}else{
						owner.outer.activity.showMessage("取消关注失败");
					}
				 
					
				}

				@Override
				public void onError(long requestFlag, VolleyError error) {
					owner.outer.activity.showMessage("取消关注失败");
				}

			}
