/*
 * Callback for column items: onTabInteraction receives the tapped Article, and onLongClick takes
 * no argument.
 */
package cn.brilelix.partybuild.commoninterface;

import cn.brilelix.partybuild.data.home.Article;

/**
 * 栏目条目的点击与长按
 */
public interface OnTabsInteractionListener {
    void onTabInteraction(Article article);

    void onLongClick();
}
