package com.talrorel.entity;

import java.io.Serializable;

/**
 * The meeting itself, which Meeting bundles with its image URLs; no member of it is read yet.
 */
public class PM implements Serializable {
}
