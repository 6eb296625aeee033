package com.somepackage.llibs.banners.widget;

/**
 * Stand-in for the ads SDK's banner listener: a loaded, b failed.
 */
public interface b {

    void a();

    void b();
}
