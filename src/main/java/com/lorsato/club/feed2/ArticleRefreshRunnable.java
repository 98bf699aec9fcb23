/*
 * Posted after a description click opens an article's website, and redraws all rows so the read
 * icon updates.
 */
package com.lorsato.club.feed2;

class ArticleRefreshRunnable implements Runnable {

    final ArticleAdapter parent;

    ArticleRefreshRunnable(ArticleAdapter article_adapter) {
        this.parent = article_adapter;
    }

    @Override
    public void run() {
        parent.adapter.notifyDataSetChanged();
    }
}
