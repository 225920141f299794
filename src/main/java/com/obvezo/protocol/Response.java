/*
 * Carries a success flag and an optional error message, and converts to and from JSON text of the
 * form {"success":...,"errorMessage":...}.
 */
package com.obvezo.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class Response {
    
    private boolean success;
    private String errorMessage;
    
    public Response() {
        setSuccess(true);
    }
    
    public Response(String errorMessage) {
        setSuccess(false);
        setErrorMessage(errorMessage);
    }
    
    /**
     * success is required, so a missing key throws JSONException. A missing errorMessage becomes
     * an empty string.
     */
    public Response(JSONObject json) throws JSONException {
        setSuccess(json.getBoolean("success"));
        setErrorMessage(json.optString("errorMessage"));
    }
    
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
    
    public void setSuccess(boolean success) {
        this.success = success;
    }
    
    public boolean isSuccess() {
        return this.success;
    }
    
    public String getErrorMessage() {
        return this.errorMessage;
    }
    
    @Override
    public String toString() {
        String str = null;
        try {
            JSONObject json = new JSONObject();
            json.put("success", isSuccess());
            // A null message, as from the no-argument constructor, drops the key, so a success
            // serializes as {"success":true}.
            json.put("errorMessage", getErrorMessage());
            str = json.toString();
        } catch (JSONException e) {}
        return str;
    }
    
}
