// Stand-in for Fresco's BaseControllerListener: a listener that ignores every loading event.
package com.facebook.drawee.controller;

public class BaseControllerListener<INFO> {
}
