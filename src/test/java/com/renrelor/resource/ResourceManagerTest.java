/*
 * Builds a ResourceManager with a disk cache before each test, clearing its static instance first.
 * The builder's private fields are set by reflection to enable the disk cache, size 1024, named
 * "images". The tests store a resource and find it again through a new Resource for the same URL,
 * and check that the loaders share the manager's caches. They also shrink the disk cache to see an
 * older entry dropped, then rebuild to see that a new manager knows only what is on disk.
 */
package com.renrelor.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceManagerTest {
  ResourceManager manager;

  /** The builder has no setters, so its disk settings are set as its fields. */
  @Before
  public void build() throws Exception {
    // Cleared before each build, including the rebuild inside a test, so each build starts from no
    // instance.
    ResourceManager.instance = null;
    ResourceManager.Builder builder = new ResourceManager.Builder();
    Object[][] settings = {{"diskCacheEnabled", true}, {"diskCacheSize", 1024}, {"cacheName", "images"}};
    for (Object[] s : settings) {
      // getDeclaredField throws if a name does not match a declared field, which fails setup.
      Field f = ResourceManager.Builder.class.getDeclaredField((String) s[0]);
      f.setAccessible(true);
      f.set(builder, s[1]);
    }
    manager = builder.build(RuntimeEnvironment.getApplication());
  }

  @Test
  public void resourceLoadedThroughCaches() throws Exception {
    Resource logo = new Resource("http://127.0.0.1/logo.png");
    assertFalse(manager.exists(logo));
    manager.put(logo, new ByteArrayInputStream("png-bytes".getBytes("UTF-8")));
    // A separate object for the same URL must still be found, so lookups match by key, not by
    // object identity.
    Resource same = new Resource("http://127.0.0.1/logo.png");
    assertTrue(manager.isCached(same));
    assertTrue(manager.exists(same));
    assertEquals("png-bytes", new String(Files.readAllBytes(manager.getFile(same).toPath()), "UTF-8"));
    // The "*" loader's cache gives back the very same File, and the "image" loader's cache is the
    // manager's own disk cache.
    assertSame(manager.getFile(same), ((DefaultResourceLoader) manager.loaders.get("*")).cache.getFile(same.getKey()));
    assertSame(manager.diskCache, ((ImageResourceLoader) manager.loaders.get("image")).cache);
  }

  @Test
  public void diskCacheKeptWithinSizeAndFreshStartKnowsOnlyDisk() throws Exception {
    Resource old = new Resource("old"), recent = new Resource("recent");
    manager.put(old, new ByteArrayInputStream(new byte[600]));
    // Two 600-byte entries total 1200, above the later limit of 1000. Backdating old by 60 s makes
    // it the older entry, which is expected to be dropped, leaving 600.
    manager.getFile(old).setLastModified(System.currentTimeMillis() - 60000);
    manager.put(recent, new ByteArrayInputStream(new byte[600]));
    manager.diskCache.setSize(1000);
    assertFalse(manager.exists(old));
    assertFalse(manager.isCached(old));
    // A rebuilt manager finds recent on disk but not in its empty memory cache.
    build();
    assertTrue(manager.exists(recent));
    assertFalse(manager.isCached(recent));
  }
}
