/*
 * Posted to the UI thread by refreshAdapter, hands the fragment's list to the adapter and sets the
 * adapter on the RecyclerView again so every row rebinds.
 */
package com.lorsato.club.feed;

class ContentAdapterUpdater implements Runnable {
	final ContentListFragment fragment;

	ContentAdapterUpdater(ContentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if(fragment.contentList!=null&&!fragment.getActivity().isFinishing()){
			fragment.adapter.setItems(fragment.contentList);
			fragment.recyclerView.setAdapter(fragment.adapter);
		}
	}
}
