package com.talrorel.entity;

import java.io.Serializable;

/**
 * A reply to a question (Question, ResponseQuestionReply); no member of it is read yet.
 */
public class QuestionReply implements Serializable {
}
