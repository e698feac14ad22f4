/*
 * Shared constants; NetWork.None is AppContext's starting network state.
 */
package com.pelrimex.common.context;

public final class Constants {
	/** 网络状态 */
	public enum NetWork { Ok, None }
}
