// Stand-in for ConvenientBanner's older com.bigkoo.convenientbanner.CBViewHolderCreator (not
// served); the same creator as holder.CBViewHolderCreator under its old name.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> extends com.bigkoo.convenientbanner.holder.CBViewHolderCreator<Holder> {
}
