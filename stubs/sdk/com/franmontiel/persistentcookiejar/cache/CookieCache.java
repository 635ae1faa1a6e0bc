// Stand-in for PersistentCookieJar's cookie cache type (com.franmontiel:PersistentCookieJar); the registry does not serve it.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

/** In-memory cookies; a cookie added replaces the one with the same name, domain and path. */
public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);
}
