/*
 * A help column that can nest: children holds more HelpColumn objects, so a column tree can go
 * deeper than two levels. click and more are plain flags that can be set, and both default to
 * false.
 */
package com.talrorel.entity.help;

import java.io.Serializable;
import java.util.List;

/**
 * A help column; top columns carry their child columns.
 */
public class HelpColumn implements Serializable {
	private String id = "";
	private String name = "";
	/**
	 * children has no default and stays null for a column with no children, so check it before
	 * recursing or iterating.
	 */
	private List<HelpColumn> children;
	private boolean click;
	private boolean more;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<HelpColumn> getChildren() {
		return children;
	}

	public void setChildren(List<HelpColumn> children) {
		this.children = children;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}
}
