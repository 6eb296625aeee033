package com.somepackage.llibs.b.b;

/**
 * Stand-in for the ads SDK's VAST player listener: a shown; b and d not shown; c closed.
 */
public interface c {

    void a(b player);

    void b(b player);

    void c(b player);

    void d(b player);
}
