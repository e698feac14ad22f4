/*
 * Package-private loader that adds nothing to its empty base.
 */
package com.renrelor.resource;

class FallbackResourceLoader extends BaseResourceLoader{

}
