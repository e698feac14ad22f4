package com.talrorel.entity.help;

import java.io.Serializable;

/**
 * The payment numbers of an order (ResponseOrderInfo); no member of it is read yet.
 */
public class PayNOMap implements Serializable {
}
