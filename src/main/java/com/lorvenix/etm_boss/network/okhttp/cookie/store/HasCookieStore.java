/*
 * Exposes a cookie store, typed as the library's CookieStore interface rather than this package's.
 */
package com.lorvenix.etm_boss.network.okhttp.cookie.store;

public interface HasCookieStore
{
    com.zhy.http.okhttp.cookie.store.CookieStore getCookieStore();

}
