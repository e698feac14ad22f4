/*
 * Singleton that ties resource storage together. The Builder creates the first instance, which
 * starts the network manager, creates a base cache, an optional disk cache on top of it, a memory
 * cache and a map of loaders keyed by type. The lookup methods answer from the memory cache, or
 * from the disk cache when one exists. getInstance returns null until build has run.
 */
package com.renrelor.resource;

import android.content.Context;

import com.renrelor.cache.BaseCache;
import com.renrelor.cache.DiskCache;
import com.renrelor.cache.MemoryCache;
import com.renrelor.network.NetworkManager;
import com.renrelor.network.Request;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class ResourceManager extends Observable{
  
  static ResourceManager instance;
  
  Context context;
  
  BaseCache baseCache;
  DiskCache diskCache;
  MemoryCache defaultCache;
  
  Map<String, Object> loaders;
  NetworkManager networkManager;
  
  Map<Resource, Request<File>> pendingRequests;
  
  public static final class Builder{
    
    private boolean diskCacheEnabled;
    private int diskCacheSize;
    private String cacheName;
    
    public ResourceManager build(Context context) {
      // Later builds return the first instance unchanged and ignore this builder's settings and
      // context.
      if (instance != null) {
        return instance;
      }
      ResourceManager manager = new ResourceManager(context, cacheName);
      if (diskCacheEnabled) {
        manager.initDiskCache();
        // A size of zero or less leaves the size the disk cache builder chose.
        if (diskCacheSize > 0) {
          manager.diskCache.setSize(diskCacheSize);
        }
      }
      // Loaders are set up after the disk cache so the image loader receives it; in the other
      // order it would get null.
      manager.initLoaders(context);
      instance = manager;
      return instance;
    }
  }

  public static ResourceManager getInstance() {
    return instance;
  }

  private ResourceManager(Context context, String cacheName) {
    // Constructing the manager re-runs NetworkManager.init, which replaces any earlier network
    // manager.
    NetworkManager.init(context);
    this.context = context;
    if (cacheName == null) {
      baseCache = new BaseCache.Builder().build(context);
    } else {
      baseCache = new BaseCache.Builder().setName(cacheName).build(context);
    }
    pendingRequests = new HashMap<Resource, Request<File>>();
  }
  
  private void initLoaders(Context context) {
    // These null checks leave fields that are already set untouched.
    if (defaultCache == null) {
      defaultCache = new MemoryCache.Builder().setBaseCache(baseCache).build();
    }
    if (loaders == null) {
      loaders = new HashMap<String, Object>();
      // "*" is the catch-all loader over the memory cache, and "image" maps to the disk-cache
      // loader.
      loaders.put("*", new DefaultResourceLoader(context, defaultCache));
      loaders.put("image", new ImageResourceLoader(context, diskCache));
    }
    // Picks up the instance created in the constructor by NetworkManager.init.
    networkManager = NetworkManager.getInstance();
  }
  
  private void initDiskCache() {
    if (diskCache == null) {
      diskCache = new DiskCache.Builder(context).setBaseCache(baseCache).build();
    }
  }
  
  public boolean exists(Resource resource) {
    if (resource == null || resource.getKey() == null) {
      return false;
    }
    // exists prefers the disk cache when one is enabled, so it can be true while isCached is
    // false.
    if (diskCache == null) {
      return defaultCache.contains(resource.getKey());
    } else {
      return diskCache.contains(resource.getKey());
    }
  }
  
  public boolean isCached(Resource resource) {
    if (resource == null || resource.getKey() == null) {
      return false;
    }
    // Asks only the memory cache, even when a disk cache exists.
    return defaultCache.contains(resource.getKey());
  }
  
  public File getFile(Resource resource) {
    if (resource == null || resource.getKey() == null) {
      return null;
    }
    // Reads the file from the memory cache even when a disk cache exists.
    return defaultCache.getFile(resource.getKey());
  }
  
  public void put(Resource resource, InputStream is) {
    // The resource must be non-null, because it is dereferenced without the null check the readers
    // make.
    defaultCache.put(resource.getKey(), is);
  }

}
