/*
 * Interface with no methods; NetworkManager holds its NetworkRequest through this type.
 */
package com.renrelor.network;

public interface Dispatcher {

}
