package com.talrorel.entity.respose;

import java.io.Serializable;

/**
 * One activity entry of a user (see UserItems); no member of it is read yet.
 */
public class UserItem implements Serializable {
}
