package com.talrorel.entity.help;

import java.io.Serializable;

/**
 * An ad of the help home page (ResponseHomeAdList); no member of it is read yet.
 */
public class HomeAd implements Serializable {
}
