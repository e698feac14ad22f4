package com.talrorel.entity;

import java.io.Serializable;

/**
 * A reply to a theme question; no member of it is read yet.
 */
public class ThemeQuestionReply implements Serializable {
}
