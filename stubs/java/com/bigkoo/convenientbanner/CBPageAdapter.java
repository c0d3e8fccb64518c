// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.CBPageAdapter (not served): pages
// made by the caller's holders, one holder per page.
package com.bigkoo.convenientbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import java.util.List;

/**
 * Each page gets a holder from the creator, bound to the item at its position, and its view serves
 * as the page's key; a null list gives no pages.
 */
public class CBPageAdapter<T> extends PagerAdapter {
    private final CBViewHolderCreator creator;
    private final List<T> datas;

    public CBPageAdapter(CBViewHolderCreator creator, List<T> datas) {
        this.creator = creator;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        @SuppressWarnings("unchecked")
        com.bigkoo.convenientbanner.holder.Holder<T> holder =
                (com.bigkoo.convenientbanner.holder.Holder<T>) creator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, datas.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** The older name of holder.Holder. */
    public interface Holder<T> extends com.bigkoo.convenientbanner.holder.Holder<T> {
    }
}
