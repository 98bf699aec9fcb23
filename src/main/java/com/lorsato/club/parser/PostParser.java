/*
 * Converts post objects into Article2 items and a list of them into an ArticleGroup, and maps a
 * post status id to an icon resource and to a display name. parsePost copies each present field
 * and hands the Media array to MediaParser; parsePosts calls it for each array entry in order.
 * Status ids 0 to 5 mean the same in statusIcon and statusName, and any other id falls back to
 * draft in both.
 */
package com.lorsato.club.parser;

import com.lorsato.club.model.Article2;
import com.lorsato.club.model.ArticleGroup;
import com.lorsato.jito.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostParser extends ApiBase{

    /**
     * Exceptions from a mistyped field are printed and swallowed, so the item comes back with the
     * fields read before the failure set and the rest unset.
     */
    public static final synchronized Article2 parsePost (JSONObject jsonObjPost) {
        Article2 item = new Article2();
        try
        {

            if (jsonObjPost.has("Id"))
                item.setId(jsonObjPost.getInt("Id"));

            if (jsonObjPost.has("Title"))
                item.setTitle(jsonObjPost.getString("Title"));

            if (jsonObjPost.has("Description"))
                item.setDescription(jsonObjPost.getString("Description"));

            if (jsonObjPost.has("GroupName"))
                item.setGroupName(jsonObjPost.getString("GroupName"));

            if (jsonObjPost.has("GroupId"))
                item.setGroupId(jsonObjPost.getInt("GroupId"));

            if (jsonObjPost.has("UserName"))
                item.setUserName(jsonObjPost.getString("UserName"));

            if (jsonObjPost.has("CategoryId"))
                item.setCategoryId(jsonObjPost.getInt("CategoryId"));

            if (jsonObjPost.has("ViewCount"))
                item.setViewCount(jsonObjPost.getInt("ViewCount"));

            if (jsonObjPost.has("LikeCount"))
                item.setLikeCount(jsonObjPost.getInt("LikeCount"));

            if (jsonObjPost.has("CommentCount"))
                item.setCommentCount(jsonObjPost.getInt("CommentCount"));

            if (jsonObjPost.has("Status"))
                item.setStatus(jsonObjPost.getInt("Status"));

            if (jsonObjPost.has("PostedOn"))
                item.setPostedOn(jsonObjPost.getString("PostedOn"));

            if (jsonObjPost.has("MobileNo"))
                item.setMobileNo(jsonObjPost.getString("MobileNo"));

            if (jsonObjPost.has("Media"))
            {
                final JSONArray jsonArray = jsonObjPost.getJSONArray("Media");
                // A Media value that is not an array throws and leaves media unset, while all
                // earlier fields are kept.
                item.setMedia(MediaParser.parseMediaList(jsonArray));

            }


        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return item;
    }

    public static final synchronized ArticleGroup parsePosts (JSONArray jsonArrayPosts) {

        ArticleGroup articleGroup = new ArticleGroup();
        ArrayList<Article2> list = new ArrayList<Article2>();
        try
        {
            // parsePost swallows its own errors, so only a non-object entry throws here. That
            // skips setArticles, and the group comes back with no article list at all rather than
            // a partial one.
            for (int cnt=0; cnt<jsonArrayPosts.length(); cnt++)
            {
                JSONObject jsonObject = jsonArrayPosts.getJSONObject(cnt);
                // The list keeps the order of the JSON array.
                list.add(parsePost(jsonObject));
            }
            articleGroup.setArticles(list);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return articleGroup;
    }

    /**
     * Example: statusIcon(2) gives the approved icon and statusIcon(9) gives the draft icon.
     */
    public static final int statusIcon(int statusId)
    {
        switch(statusId)
        {
            case 0: return R.drawable.ic_draft;
            case 1: return R.drawable.ic_pending;
            case 2: return R.drawable.ic_approved;
            case 3: return R.drawable.ic_rejected;
            case 4: return R.drawable.ic_block;
            case 5: return R.drawable.ic_all;
        }

        return R.drawable.ic_draft;
    }

    /**
     * Example: statusName(4) returns "Blocked" and a negative id returns "Draft"; the names are
     * fixed English strings, not string resources.
     */
    public static final String statusName(int statusId)
    {
        String status;

        switch(statusId)
        {
            case 0:
                status = "Draft";
                break;
            case 1:
                status = "Pending";
                break;
            case 2:
                status = "Approved";
                break;
            case 3:
                status = "Rejected";
                break;
            case 4:
                status = "Blocked";
                break;
            case 5:
                status = "All";
                break;
            default:
                status = "Draft";
                break;
        }

        return status;
    }
}
