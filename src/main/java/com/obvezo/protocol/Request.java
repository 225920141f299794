/*
 * Holds one message header. One constructor builds an outgoing request from a command with default
 * fields. The other parses an incoming JSON header and keeps that object. toString returns the
 * kept JSON when present or rebuilds it from the fields, and getTimestampMillis turns the
 * seconds-based timestamp into milliseconds.
 */
package com.obvezo.protocol;

import java.io.IOException;

import org.jboss.netty.handler.stream.ChunkedInput;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    
    /**
     * Set only by the JSON constructor, so it stays null for requests built from a command, and
     * toString relies on that.
     */
    private JSONObject json;
    
    private String system;
    private String command;
    private String encryptionType;
    private String compressionType;
    private long contentSize;
    private String filename;
    private double timestamp;
    private String relativePath;
    private String clipboardType;
    
    /**
     * In the outgoing form, encryption and compression default to "none", system to "Android" and
     * contentSize to 0. filename, relativePath and clipboardType stay null, and timestamp stays 0.
     */
    public Request(String command) {
        setCommand(command);
        setEncryptionType("none");
        setCompressionType("none");
        setSystem("Android");
        setContentSize(0);
    }
    
    /**
     * getString makes system and command mandatory, so either missing throws JSONException. The
     * other keys are optional with the defaults given here.
     */
    public Request(JSONObject json) throws JSONException {
        setJson(json);
        setSystem(json.getString("system"));
        setCommand(json.getString("command"));
        setEncryptionType(json.optString("encryptionType", "none"));
        setCompressionType(json.optString("compressionType", "none"));
        setContentSize(json.optLong("contentSize", 0));
        // optString with no default yields an empty string when the key is absent, and optDouble
        // yields NaN.
        setFilename(json.optString("filename"));
        setTimestamp(json.optDouble("timestamp"));
        setRelativePath(json.optString("relativePath", ""));
        setClipboardType(json.optString("clipboardType", "text"));
    }
    
    public ChunkedInput createChunkedInput() throws IOException {
        return null;
    }
    
    private void setJson(JSONObject json) {
        this.json = json;
    }
    
    private void setSystem(String system) {
        this.system = system;
    }
    
    private void setCommand(String command) {
        this.command = command;
    }
    
    private void setEncryptionType(String encryptionType) {
        this.encryptionType = encryptionType;
    }
    
    private void setCompressionType(String compressionType) {
        this.compressionType = compressionType;
    }
    
    protected void setTimestamp(double timestamp) {
        this.timestamp = timestamp;
    }
    
    protected void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }
    
    protected void setFilename(String filename) {
        this.filename = filename;
    }
    
    protected void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
    
    public JSONObject getJson() {
        return json;
    }
    
    protected void setClipboardType(String clipboardType) {
        this.clipboardType = clipboardType;
    }
    
    public String getSystem() {
        return system;
    }
    
    public String getCommand() {
        return command;
    }
    
    public String getEncryptionType() {
        return encryptionType;
    }
    
    public String getCompressionType() {
        return compressionType;
    }
    
    public long getContentSize() {
        return contentSize;
    }
    
    public String getFilename() {
        return filename;
    }
    
    public double getTimestamp() {
        return timestamp;
    }
    
    public String getRelativePath() {
        return relativePath;
    }
    
    public String getClipboardType() {
        return clipboardType;
    }
    
    // The timestamp counts seconds from 2001-01-01; 978307200 shifts it to the Unix epoch.
    public long getTimestampMillis() {
        // The cast truncates, so timestamp 1.75 gives (1 + 978307200) * 1000 = 978307201000. A NaN
        // timestamp casts to 0, giving 978307200000.
        return ((long) getTimestamp() + 978307200L) * 1000L;
    }
    
    @Override
    public String toString() {
        // A parsed request is printed as received, including any keys the fields ignore.
        JSONObject json = getJson();
        String str = null;
        if (json != null) {
            str = json.toString();
        } else {
            // This string is kept as the result if any put throws.
            str = "[Request]";
            try {
                // Only requests built from a command get here. put with a null value drops the
                // key, so an unset filename, relativePath or clipboardType is omitted.
                json = new JSONObject();
                json.put("system", getSystem());
                json.put("command", getCommand());
                json.put("encryptionType", getEncryptionType());
                json.put("compressionType", getCompressionType());
                json.put("contentSize", getContentSize());
                json.put("filename", getFilename());
                json.put("timestamp", getTimestamp());
                json.put("relativePath", getRelativePath());
                json.put("clipboardType", getClipboardType());
                str = json.toString();
            } catch (JSONException e) {}
        }
        return str;
    }
    
}
