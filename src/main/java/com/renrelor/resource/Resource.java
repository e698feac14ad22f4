package com.renrelor.resource;

/**
 * A resource known by its key (for example its URL); equal keys mean the same resource.
 */
public class Resource {
  private final String key;

  public Resource(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  @Override
  public boolean equals(Object o) {
    // Two null keys are equal; instances of a subclass compare by key as well.
    return o instanceof Resource && (key == null ? ((Resource) o).key == null : key.equals(((Resource) o).key));
  }

  @Override
  public int hashCode() {
    // A null key hashes to 0, which keeps hashCode consistent with equals.
    return key == null ? 0 : key.hashCode();
  }
}
