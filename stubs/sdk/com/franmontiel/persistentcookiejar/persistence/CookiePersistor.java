// Stand-in for PersistentCookieJar's cookie store type (com.franmontiel:PersistentCookieJar); the registry does not serve it.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

/** Durable store of persistent cookies. */
public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);
}
