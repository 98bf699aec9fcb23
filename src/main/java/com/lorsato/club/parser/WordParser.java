/*
 * Turns an array of word objects into a list of Article items that hold only an id and the word
 * text. It does not extend ApiBase and builds no ApiResponse. A non-object entry ends the loop,
 * and the words read so far are returned.
 */
package com.lorsato.club.parser;

import com.lorsato.club.model.Article;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WordParser {

    public static final synchronized Article parseWord (JSONObject jsonObjWord) {
        Article item = new Article();
        try
        {
            if (jsonObjWord.has("Id"))
                item.setId(jsonObjWord.getInt("Id"));

            // An Id with the wrong type throws before Word is read, so the item is returned with
            // neither field set.
            if (jsonObjWord.has("Word"))
                item.setWord(jsonObjWord.getString("Word"));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return item;
    }

    public static final synchronized ArrayList parseWords (JSONArray jsonArrayWord) {
        ArrayList list = new ArrayList();
        try
        {
            for (int cnt=0; cnt< jsonArrayWord.length(); cnt++) {
                JSONObject jsonObject = jsonArrayWord.getJSONObject(cnt);
                list.add(parseWord(jsonObject));
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return list;
    }


}
