package com.landeza.integrate.core;

/**
 * 通用标记.
 *
 */
public interface Marker {
}
