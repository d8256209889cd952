/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator): a row of
 * equal-width titles from its adapter; the selected page's title is told it is selected, the others deselected. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private final LinearLayout titles;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.HORIZONTAL);
        addView(titles, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        titles.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView v = adapter.getTitleView(getContext(), i);
            // Every title gets equal weight and the row never scrolls; the library lays titles out
            // like this only in adjust mode.
            titles.addView((View) v, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        adapter.getIndicator(getContext());
    }

    /**
     * Empty in this stub, while the library's navigator calls onLeave and onEnter on the titles
     * during a scroll.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int n = titles.getChildCount();
        for (int i = 0; i < n; i++) {
            IPagerTitleView v = (IPagerTitleView) titles.getChildAt(i);
            if (i == position) {
                v.onSelected(i, n);
            } else {
                v.onDeselected(i, n);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
