/*
 * Holds at most two pending dialog responses and releases them in a fixed type order, type 1
 * before type 2. Callers queue responses with addDialog. Each showNextDialog call finds the
 * response whose request has finished and whose type matches the current position, passes it to
 * its callback and advances. Once the list empties, the position resets for the next round.
 */
package com.talrorel.utils;

import com.talrorel.entity.respose.ResposeDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
对话框的队列管理类，按类型顺序依次弹出
 */
public class DialogQueue {
	
	public static interface DialogCallback {
		public void onDialogReady(ResposeDialog dialog , int dialogType);
	}
	
	private static DialogQueue instance;
	private List<ResposeDialog> dialogs = new ArrayList<ResposeDialog>();
	/**
	 * Sets the order in which types are shown. Its length also caps how many responses the queue
	 * holds.
	 */
	private static final int[] dialogTypes = {1, 2};
	private int showIndex = 0;
	private DialogQueue(){
		;
	}
	
	public static synchronized DialogQueue getInstance(){
		if(instance == null){
			instance = new DialogQueue();
		}
		return instance;
	}
	
	public boolean addDialog(ResposeDialog resposeDialog){
		synchronized (dialogs) {
			if(dialogs.size() < dialogTypes.length) {
				if(dialogs.add(resposeDialog)){
					LogUtils.logInfo("===== add after size  ======", dialogs.size()+" resposeDialog trye:" + resposeDialog.getDialogType());
					return true;
				}
			}
		}
		
		return false;
	}
	
	public boolean removeDialog(ResposeDialog resposeDialog){
		synchronized (dialogs) {
			if(dialogs.remove(resposeDialog)){
				LogUtils.logInfo("===== remove after size  ======", dialogs.size()+" resposeDialog trye:" + resposeDialog.getDialogType());
				return true;
			}
		}
		return false;
	}
	
	
	public void clear(){
		synchronized (dialogs) {
			dialogs.clear();
			this.showIndex = 0;
		}
	}
	
	public boolean isWaitAllFinish(){
		// Returns false until both slots are filled, even if the queued responses have already
		// finished.
		if(dialogs.size() == dialogTypes.length) {
			int i = 0;
			for (ResposeDialog resposeDialog : dialogs) {
				if(!resposeDialog.isRequestFinish()){
					LogUtils.logInfo("=======isWaitAllFinish=====", "index : " + i + "not  fniish");
					return false;
				}
				i ++;
			}
			LogUtils.logInfo("=======isWaitAllFinish=====", "wait all finish , all count :" + dialogs.size());
			return true;
		}
		return false;
	}
	
	
	public synchronized void showNextDialog(){
		if(showIndex < dialogTypes.length) {
			Iterator<ResposeDialog> iterator = dialogs.iterator();
			while (iterator.hasNext()) {
				ResposeDialog resposeDialog = iterator.next();
				if(resposeDialog.isRequestFinish() && dialogTypes[showIndex] == resposeDialog.getDialogType()) {
					LogUtils.logInfo("===== current show dialog ===== ", dialogTypes[showIndex] + "");
					if(removeDialog(resposeDialog)){
						showIndex++;
					}
					// When the list is empty, clear resets showIndex to 0. For example, once type
					// 2 is removed the list is empty, so the next round starts again at type 1.
					if(dialogs.size() == 0) {
						clear();
					}
					// The callback runs after the queue state is updated. The break ends the loop,
					// which is needed because the list was just changed under the iterator.
					resposeDialog.getCallBack().onDialogReady(resposeDialog, resposeDialog.getDialogType());
					break;
				}
			}
		}
	}
}
