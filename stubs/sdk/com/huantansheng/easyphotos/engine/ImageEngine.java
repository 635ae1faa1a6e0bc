// Stand-in for EasyPhotos' ImageEngine (com.huantansheng.easyphotos); the registry does not serve it.
package com.huantansheng.easyphotos.engine;

/** The album's image loader; this stand-in has no album screen, so it loads nothing through it. */
public interface ImageEngine {
}
