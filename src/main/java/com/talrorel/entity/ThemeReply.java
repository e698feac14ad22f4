package com.talrorel.entity;

import java.io.Serializable;

/**
 * A reply to a meeting theme; no member of it is read yet.
 */
public class ThemeReply implements Serializable {
}
