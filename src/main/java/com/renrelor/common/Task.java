package com.renrelor.common;

/**
 * A unit of work run by the library's executors.
 */
public interface Task extends Runnable {

}
