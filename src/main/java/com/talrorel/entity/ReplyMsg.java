package com.talrorel.entity;

import java.io.Serializable;

/**
 * A reply message of a topic or status; no member of it is read yet.
 */
public class ReplyMsg implements Serializable {
}
