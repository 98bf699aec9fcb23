/*
 * Posted after the description dialog marks an article read, and redraws every row of the outer
 * adapter.
 */
package com.lorsato.club.feed2;

class ArticleEmailRefreshRunnable implements Runnable {

    final ArticleAdapter parent;

    ArticleEmailRefreshRunnable(ArticleAdapter article_adapter) {
        this.parent = article_adapter;
    }

    @Override
    public void run() {
        parent.adapter.notifyDataSetChanged();
    }
}
