/*
 * Tracks one pending switch request through a lazily created process-wide instance and answers
 * incoming JSON messages over the data channel. accept and deny read the request id from the
 * message and send SWITCH_ACCEPT or SWITCH_CANCEL with that id as requestId. accept also remembers
 * the id. isSameId later compares it with a message's requestId, until clear resets it.
 */
package com.lanmezo.capabilities;

import android.text.TextUtils;

import com.lanmezo.common.DataChannelAction;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchRequest {
  private static SwitchRequest instance = null;

  String requestId;

  /**
   * Double-checked creation: the outer test skips locking once the instance exists, and the inner
   * test stops two racing threads from each creating one.
   */
  public static SwitchRequest getInstance() {

    if (instance == null) {
      synchronized (SwitchRequest.class) {
        if (instance == null) instance = new SwitchRequest();
      }
    }
    return instance;
  }

  public void accept(String uid, String message) {
    final String reqId;
    final String reqUid;

    {
      JSONObject json = null;
      String id = null;
      String parsedUid = null;
      // A message that is not valid JSON leaves id and parsedUid null. optString yields an empty
      // string for a missing key, so both cases fail the check below.
      try {
        json = new JSONObject(message);
        id = json.optString("id");
        parsedUid = json.optString("uid");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      reqId = id;
      reqUid = parsedUid;
    }

    // Answers only when the message names this uid. For example, uid "a" with a message carrying
    // "uid":"b" sends nothing and leaves requestId unchanged.
    if (TextUtils.isEmpty(reqUid) || !reqUid.equals(uid)) return;

    try {
      // The id is stored before sending, so isSameId matches it even if building the reply throws.
      // It may be an empty string when the message had no id.
      this.requestId = reqId;
      JSONObject json = new JSONObject();
      json.put("requestId", reqId);
      DataChannelAction.SWITCH_ACCEPT.send(json.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void clear() {
    requestId = null;
  }

  public void deny(String message) {
    final String reqId;

    {
      JSONObject json = null;
      String id = null;
      try {
        json = new JSONObject(message);
        id = json.optString("id");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      reqId = id;
    }

    // Unlike accept, deny makes no uid check and records no requestId. Only an absent or
    // unparsable id stops the cancel.
    if (TextUtils.isEmpty(reqId)) return;

    try {
      JSONObject json = new JSONObject();
      json.put("requestId", reqId);
      DataChannelAction.SWITCH_CANCEL.send(json.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public boolean isSameId(String message) {

    final String reqId;
    {
      JSONObject json = null;
      String id = null;
      try {
        json = new JSONObject(message);
        id = json.optString("requestId");
      } catch (JSONException e) {
        e.printStackTrace();
      }
      reqId = id;
    }

    // False when nothing was accepted or clear ran since; the key read here is requestId, not id.
    return requestId != null && requestId.equals(reqId);
  }

  /**
   * Returns null for invalid JSON and an empty string when uid is missing.
   */
  public static String extractUid(String message) {
    JSONObject json = null;
    String uid = null;
    try {
      json = new JSONObject(message);
      uid = json.optString("uid");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return uid;
  }
}
