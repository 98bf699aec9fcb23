/*
 * Turns the "data" array of an "ok" response into a list of TimeSlot objects, one per category,
 * and returns it in an ApiResponse. Each entry's Id and Name go to the slot id and name, ParentId
 * goes to the start minute and UserStatus to the end minute. parseCategories then keeps only
 * entries whose UserStatus is 1 and whose name is non-empty. Exceptions are printed and swallowed
 * at each level.
 */
package com.lorsato.club.parser;

import android.text.TextUtils;
import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.TimeSlot;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for Array of category
 Response body
 {
     "response": {
         "status": "ok",
         "data": [
         Array of category objects
         ]
     }
 }
 */
public final class CategoryParser extends ApiBase {

    /**
     * A field whose value does not convert makes its getter throw; fields read before it stay set,
     * later ones stay unset, and the item is still returned.
     */
    public static final synchronized TimeSlot parseCategory (JSONObject jsonObjCategory) {
        TimeSlot item = new TimeSlot();
        try
        {
            if (jsonObjCategory.has("Id"))
                item.setSlotId(jsonObjCategory.getInt("Id"));

            if (jsonObjCategory.has("Name"))
                item.setSlotName(jsonObjCategory.getString("Name"));

            if (jsonObjCategory.has("ParentId"))
                item.setStartMinute(jsonObjCategory.getInt("ParentId"));

            if (jsonObjCategory.has("UserStatus"))
                item.setEndMinute(jsonObjCategory.getInt("UserStatus"));

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return item;
    }

    public static final synchronized Object parse(String jsonBody)
    {
        JSONObject jObj             = null;
        ApiResponse apiResponse     = null;
        String msg                  = null;

        try
        {
            jObj            = new JSONObject(jsonBody);
            apiResponse     = new ApiResponse();

            JSONObject jsonObjResponse = jObj.getJSONObject("response");
            if (jsonObjResponse.getString("status").equals("ok"))
            {
                apiResponse.setSuccess(true);

                // A missing or null data array gives a success with no list attached.
                if (jsonObjResponse.has("data") && !jsonObjResponse.isNull("data"))
                {
                    JSONArray jsonArrayData = jsonObjResponse.getJSONArray("data");
                    // A raw ArrayList whose elements are TimeSlot items.
                    ArrayList list = parseCategories(jsonArrayData);

                    apiResponse.setData(list);
                }
            }
            else if (jsonObjResponse.getString("status").equals("fail"))
            {
                apiResponse.setSuccess(false);
                if (jsonObjResponse.has("error"))
                {
                    JSONObject jsonObjError = jsonObjResponse.getJSONObject("error");
                    if (jsonObjError.has("message"))
                    {
                        msg = jsonObjError.getString("message");
                        apiResponse.setMessage(msg);
                    }
                }
                Log.d("Club", "ERROR = "+msg);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return apiResponse;
    }

    public static final synchronized ArrayList parseCategories (JSONArray jsonArrayCategories) {
        ArrayList list = new ArrayList();
        try
        {
            // Example: entries with UserStatus 1 and name "Golf", UserStatus 0 and name "Tennis",
            // and UserStatus 1 with an empty name give a one-item list holding only "Golf".
            for (int cnt=0; cnt< jsonArrayCategories.length(); cnt++) {
                // A non-object entry throws here and ends the loop, and the items collected so far
                // are returned.
                JSONObject jsonObject = jsonArrayCategories.getJSONObject(cnt);
                TimeSlot item = parseCategory(jsonObject);
                //endminute holds the user status; only status 1 with a name is kept
                if ((item.getEndMinute()==1)&&(!TextUtils.isEmpty(item.getSlotName())))
                    list.add(item);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return list;
    }


}
