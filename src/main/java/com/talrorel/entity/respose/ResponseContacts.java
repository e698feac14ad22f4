/*
 * Carries a list of ContactsGroup entries beside code and desc; it has no default value.
 */
package com.talrorel.entity.respose;

import com.talrorel.entity.ContactsGroup;
import java.util.List;

/**
 * 通讯录：我的班级(老师、家长)分组
 */
public class ResponseContacts extends BaseResponse {
	private List<ContactsGroup> group;

	public List<ContactsGroup> getGroup() {
		return group;
	}
}
