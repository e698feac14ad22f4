/*
 * Carries the outcome of a request that a dialog waits on: the DialogCallback to notify, a dialog
 * type constant, a state, and either a VolleyError or a parsed entity with its raw JSON. One
 * constructor builds the error case with a long flag, and the other builds the result case. State
 * starts at -100, which isRequestFinish() reads as not yet finished. isError() and isSuccess()
 * each check the state and the error together, so a state outside the two constants matches
 * neither.
 */
package com.talrorel.entity.respose;

import com.android.volley.VolleyError;
import com.talrorel.utils.DialogQueue.DialogCallback;

import java.io.Serializable;

import org.json.JSONObject;

public class ResposeDialog<T> implements Serializable {
	
	public static final int DIALOG_TYPE_APP_UPGRADE = 1;
	public static final int DIALOG_TYPE_UPDATE_GRADE = 2;
	public static final int DIALOG_TYPE_CHOOSE_COLUMN = 3;
	
	
	public static final int STATE_ERROR = -1;
	public static final int STATE_SUCCESS = 1;
	private DialogCallback callback;
	/**
	 * -100 marks that no result has been recorded yet; both constructors overwrite it with the
	 * state they are given.
	 */
	private int state = -100;
	private VolleyError error;
	private T resposeEntity;
	private JSONObject resposeJson;
	private int dialogType;
	private long flag;
	
	/**
	 * Error-path constructor: the entity and JSON stay null.
	 */
	public ResposeDialog(DialogCallback callback,int dialogType,int state,VolleyError error,long flag){
		this.callback=callback;
		this.state=state;
		this.dialogType=dialogType;
		this.error=error;
		this.flag=flag;
	}
	
	/**
	 * Result-path constructor: the error stays null and flag stays 0.
	 */
	public ResposeDialog(DialogCallback callback,int dialogType,int state,T resposeEntity,JSONObject resposeJson){
		this.callback=callback;
		this.state=state;
		this.dialogType=dialogType;
		this.resposeEntity=resposeEntity;
		this.resposeJson=resposeJson;
	}
	
	
	public long getFlag() {
		return flag;
	}

	public void setFlag(long flag) {
		this.flag = flag;
	}

	public T getResposeEntity() {
		return resposeEntity;
	}

	public void setResposeEntity(T resposeEntity) {
		this.resposeEntity = resposeEntity;
	}

	public JSONObject getResposeJson() {
		return resposeJson;
	}

	public void setResposeJson(JSONObject resposeJson) {
		this.resposeJson = resposeJson;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public VolleyError getError() {
		return error;
	}

	public void setError(VolleyError error) {
		this.error = error;
	}
	
	/**
	 * Needs both an error object and STATE_ERROR; a non-null error with state 1, for example, is
	 * neither error nor success.
	 */
	public boolean isError(){
		return error!=null&&state==STATE_ERROR;
	}
	
	/**
	 * Needs a null error and STATE_SUCCESS together; a state such as 0 makes this false even when
	 * no error is set.
	 */
	public boolean isSuccess(){
		return error==null&&state==STATE_SUCCESS;
	}
	
	/**
	 * Any state other than -100 counts as finished, including 0 or other values outside the named
	 * constants.
	 */
	public boolean isRequestFinish(){
		 return state!=-100;
	}

	public int getDialogType() {
		return dialogType;
	}

	public void setDialogType(int dialogType) {
		this.dialogType = dialogType;
	}

	public DialogCallback getCallBack(){
		return callback;
	}
	
	
	
}
