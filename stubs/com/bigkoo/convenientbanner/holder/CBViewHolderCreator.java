// Stand-in for ConvenientBanner's CBViewHolderCreator: makes a Holder for each banner page. The
// type parameter is not tied to the holder (the app writes it as the page data type, the holder
// type or Any).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<T> {
    Holder<?> createHolder();
}
