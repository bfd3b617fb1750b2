/*
 * Shows suggested search words in a RecyclerView and reports a tapped word through the
 * SearchItemClick callback. The adapter keeps the ArrayList it was given and changes it in place:
 * removeAll empties it and resetData replaces its contents. Both then call notifyDataSetChanged so
 * that every row is rebound. Because the list is the same object, the caller's own reference sees
 * these changes too.
 */
package com.torvaro.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaro.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你想搜: the suggestion rows; a tap reports the row's word.
 */
public class SearchWordAdapter extends RecyclerView.Adapter<SearchWordAdapter.WordHolder> {

    private Context context;
    private ArrayList<String> words;
    private SearchItemClick searchItemClick;

    /**
     * Receives the word itself rather than a position, so the listener needs no access to the
     * list.
     */
    public interface SearchItemClick {
        void onSearchWordClick(String keyWord);
    }

    public SearchWordAdapter(Context context, ArrayList<String> words) {
        this.context = context;
        this.words = words;
    }

    public void setSearchItemClick(SearchItemClick searchItemClick) {
        this.searchItemClick = searchItemClick;
    }

    public void removeAll() {
        words.clear();
        notifyDataSetChanged();
    }

    /**
     * Clearing first keeps the old words from piling up under the new ones. A null newWords only
     * clears, so resetData(null) leaves zero rows.
     */
    public void resetData(List<String> newWords) {
        words.clear();
        if (newWords != null) {
            words.addAll(newWords);
        }
        notifyDataSetChanged();
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordHolder(LayoutInflater.from(context).inflate(R.layout.search_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        // The listener captures the word bound at this moment. When a recycled holder is rebound,
        // it gets a new listener that holds its new word.
        final String word = words.get(position);
        holder.wordView.setText(word);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchItemClick != null) {
                    searchItemClick.onSearchWordClick(word);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        TextView wordView;

        WordHolder(View itemView) {
            super(itemView);
            wordView = (TextView) itemView.findViewById(R.id.tv_search_word);
        }
    }
}
