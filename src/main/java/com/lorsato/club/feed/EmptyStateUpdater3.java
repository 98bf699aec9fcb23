package com.lorsato.club.feed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.lorsato.jito.R;

import java.util.ArrayList;

/**
 * Touches views, so it must run on the UI thread; setListVisible posts it there.
 */
class EmptyStateUpdater3 implements Runnable{
    
    private final MyArticlesFragment owner;
    private final boolean showList;
    
    EmptyStateUpdater3(MyArticlesFragment owner, boolean showList) {
        this.owner      = owner;
        this.showList  = showList;
    }

    @Override
    public void run() {
        
        // The list is shown only when showList is true and the adapter already holds rows;
        // otherwise the empty state is shown.
        if(showList){
            ArrayList<Object> articles = (ArrayList<Object>) owner.adapter.getItems();
            
            if(articles != null && articles.size() > 0){
                owner.scrollView.setVisibility(View.GONE);
                owner.emptyText.setText("");
                owner.emptyText.setVisibility(View.GONE);
                
                owner.recyclerView.setVisibility(View.VISIBLE);
                return;
            }
        }
        
        owner.recyclerView.setVisibility(View.GONE);
        owner.scrollView.setVisibility(View.VISIBLE);
        owner.emptyText.setVisibility(View.VISIBLE);
        
        // A single space gives the ImageSpan one character to draw the drawable over.
        SpannableStringBuilder builder = new SpannableStringBuilder(" ");
        builder.setSpan(
            new ImageSpan(owner.getActivity(), R.drawable.nomyarticle), 
            0, 
            builder.length(), 
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        owner.emptyText.setText(builder);
        
    }
}
