package app.pager;

/**
 * Hears a one-page-at-a-time list: its first page laid out, a page scrolled away and a page that
 * came to rest.
 */
public interface PagerListener {

    void onInitComplete();

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isBottom);
}
