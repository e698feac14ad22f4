package com.talrorel.entity.help;

import java.io.Serializable;

/**
 * An activity of the activity lists (ResponseNewsActiviytList); no member of it is read yet.
 */
public class NewsActivityInfo implements Serializable {
}
