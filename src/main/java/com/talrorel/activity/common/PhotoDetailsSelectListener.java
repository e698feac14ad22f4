/*
 * Keeps PhotoDetailsActivity's selection in step with the toggle buttons, capped at imgCount
 * images. selectedMap guards against duplicate paths, selectedList holds the order and is handed
 * to the grid adapter, and tvNum shows the count.
 */
package com.talrorel.activity.common;

import android.view.View;
import android.widget.ToggleButton;

import com.talrorel.activity.common.adapter.PhotoAdapter;
import com.talrorel.utils.ToastUtils;

class PhotoDetailsSelectListener implements PhotoAdapter.SelectListener {
	final PhotoDetailsActivity photoDetailsActivity;

	PhotoDetailsSelectListener(PhotoDetailsActivity photoDetailsActivity) {
		this.photoDetailsActivity = photoDetailsActivity;
	}

	@Override
	public void onSelectChanged(ToggleButton sender, int position,
			String selectedPath, boolean isSelected) {
		// At the cap the toggle is forced off. Removal succeeds only for a path already selected,
		// so a tap on a chosen image deselects it, while a tap on a new one shows the limit toast.
		// For example, with imgCount 6 and six images chosen, a seventh is refused.
		if (photoDetailsActivity.selectedList.size() >= photoDetailsActivity.imgCount) {
			sender.setChecked(false);
			// 如果当前存在去除失败 则说明已经选择了imgCount得数量,显示提示
			if (!photoDetailsActivity.removeSelectedImage(selectedPath)) {
				if (photoDetailsActivity.imgCount == 6) {
					ToastUtils.showToast(photoDetailsActivity, "不能超过" + photoDetailsActivity.imgCount + "张");
				} else {
					ToastUtils.showToast(photoDetailsActivity, "回复只能选择" + photoDetailsActivity.imgCount + "张");
				}
			}
		} else {
			if (isSelected){
				if (!photoDetailsActivity.selectedMap.containsKey(selectedPath)) {
					photoDetailsActivity.selectedMap.put(selectedPath, selectedPath);
					photoDetailsActivity.selectedList.add(selectedPath);
					photoDetailsActivity.gridAdapter.selectedPaths = photoDetailsActivity.selectedList;
					photoDetailsActivity.tvNum.setVisibility(photoDetailsActivity.selectedList.size() > 0 ? View.VISIBLE
							: View.GONE);
					photoDetailsActivity.tvNum.setText(String.valueOf(photoDetailsActivity.selectedList.size()));
				}
			} else {
				photoDetailsActivity.removeSelectedImage(selectedPath);
			}
		}
	};
}
