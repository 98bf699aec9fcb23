/*
 * Reads a banner's end date and image URL from the "data" object of an "ok" response into a Banner
 * set as the ApiResponse data, or takes the error message from a "fail" response. Parse errors are
 * printed and swallowed; an unparseable body returns null.
 */
package com.lorsato.club.parser;

import android.util.Log;

import com.lorsato.club.model.ApiResponse;
import com.lorsato.club.model.Banner;

import org.json.JSONObject;

public final class BannerResponseParser extends ApiBase {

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
                // With no data or null data the result is a success with no Banner attached, so
                // callers check the data as well as the success flag.
                if (jsonObjResponse.has("data") && !jsonObjResponse.isNull("data"))
                {
                    JSONObject jsonObjData = jsonObjResponse.getJSONObject("data");
                    Banner banner = new Banner();
                    // Either key may be absent, which leaves that Banner field unset.
                    if (jsonObjData.has("EndDate"))
                        banner.setEndDate(jsonObjData.getString("EndDate"));

                    if (jsonObjData.has("ImageUrl"))
                        banner.setImageUrl(jsonObjData.getString("ImageUrl"));

                    apiResponse.setData(banner);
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
                // msg stays null when no message was found, so this line then logs "ERROR = null".
                Log.d("Club", "ERROR = "+msg);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return apiResponse;
    }

}
