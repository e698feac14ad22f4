/*
 * Holds a view, text and index so that running it later calls view.setCode(text, index).
 */
package com.talrorel.view;

class DelayedInvoke implements Runnable {
	final String text;
	final int index;
	final QRCodeView view;

	DelayedInvoke(QRCodeView view, String text, int index) {
		this.view = view;
		this.text = text;
		this.index = index;
	}

	@Override
	public void run() {
		view.setCode(this.text, this.index);
	}
}
