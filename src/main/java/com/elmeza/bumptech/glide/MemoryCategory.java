package com.elmeza.bumptech.glide;

/**
 * A simple enum that determines how much memory Glide's caches will try and use.
 */
public enum MemoryCategory {
  /**
   * Indicates that Glide will use a reduced amount of memory for its memory cache and
   * bitmap pool.
   */
  LOW(0.5f),
  /**
   * Indicates that Glide will use the normal amount of memory for its memory cache and bitmap pool.
   */
  NORMAL(1f),

  /**
   * Indicates that Glide should use extra memory for memory cache and bitmap pool.
   */
  HIGH(1.5f);

  /**
   * Factor relative to NORMAL's 1. For example, a 100 MB budget scaled by LOW is 50 MB and by HIGH
   * is 150 MB.
   */
  private float multiplier;

  MemoryCategory(float multiplier) {
    this.multiplier = multiplier;
  }

  public float getMultiplier() {
    return multiplier;
  }
}
