/*
 * Pages in older articles as the list scrolls toward its end. On each scroll event it reads the
 * layout manager's counts and writes them into the owning MyArticlesFragment. When the last row is
 * reached and no load is running, it asks the fragment to load more, keyed by the id of the last
 * article in the fragment's items list. It works directly on the fragment's package-private state
 * (canLoadMore, loadTask, items and the position counters), and the fragment registers it in
 * onCreateView.
 */
package com.lorsato.club.feed;

import android.support.v7.widget.RecyclerView;

import com.lorsato.club.model.Article2;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.club.model.FeedItem;

class ArticlesScrollListener extends RecyclerView.OnScrollListener {
    
    private final MyArticlesFragment owner;
    
    ArticlesScrollListener(MyArticlesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        
        if(owner.canLoadMore){
            owner.visibleItemCount = owner.layoutManager.getChildCount();
            owner.totalItemCount   = owner.layoutManager.getItemCount();
            owner.firstVisibleItem = owner.layoutManager.findFirstVisibleItemPosition();
            
            // This is true once the bottom is reached. Example: 5 attached child views, first
            // visible position 15 and 20 items give 5 + 15 = 20 >= 20, so a load is tried. With
            // first visible 10, the sum is 15 < 20 and nothing happens.
            if ((owner.visibleItemCount + owner.firstVisibleItem) >= owner.totalItemCount)
            {
                // Only one load runs at a time, so scroll events arriving while loadTask is set do
                // nothing.
                if(owner.loadTask == null){
                    
                    boolean found = false;
                    
                    if(owner.items != null && owner.items.size() > 0){
                        
                        // Walks items from the end so the id sent belongs to the bottom-most
                        // article. Non-FeedItem entries, other types and null articles are
                        // skipped. A single-article match returns at once with request status "2".
                        for (int i = owner.items.size() - 1; !found && i >= 0; i--) {
                            Object obj = owner.items.get(i);
                            if(obj instanceof FeedItem){
                                FeedItem item = (FeedItem) obj;
                                
                                if(item != null){
                                    
                                    if(item.getType() == 10){
                                        //single article
                                        Article2 article = (Article2) item.getData();
                                        if(article!=null){
                                            String id    = "" + article.getId();
                                            owner.loadArticles(id,"2");
                                            return;
                                        }
                                        
                                    }else if(item.getType() == 11){
                                        //group articles
                                        ArticleGroup group    = (ArticleGroup) item.getData();
                                        
                                        if(group != null && group.getArticles() != null){
                                            // Inside a group the last non-null article is taken,
                                            // and found ends both loops. A group with no non-null
                                            // article lets the outer walk move further up.
                                            for (int j = group.getArticles().size() - 1; !found && j >= 0; j--) {
                                                Article2 article = (Article2) group.getArticles().get(j);
                                                if(article!=null){
                                                    String id    = "" + article.getId();
                                                    owner.loadArticles(id,"2");
                                                    found = true;
                                                    break;
                                                }
                                            }
                                        }
                                        
                                    }
                                }
                            }
                        }
                    }  
                }
            }
        }
        
    }
}
