/*
 * Empty abstract base for resource loaders; it declares no members.
 */
package com.renrelor.resource;

public abstract class BaseResourceLoader{

}
