// Stand-in for ConvenientBanner's CBViewHolderCreator (no registry serves it): makes a Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
