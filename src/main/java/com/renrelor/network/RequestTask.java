/*
 * Adds no members to Task and serves only as a distinct type for request tasks.
 */
package com.renrelor.network;

import com.renrelor.common.Task;

public interface RequestTask extends Task {

}
