// STAND-IN for the Facebook SDK's Request: the /me request answers with the stand-in account.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {

  public interface GraphUserCallback {
    void onCompleted(GraphUser user, Response response);
  }

  private final Session session;
  private final GraphUserCallback callback;

  private Request(Session session, GraphUserCallback callback) {
    this.session = session;
    this.callback = callback;
  }

  public static Request newMeRequest(Session session, GraphUserCallback callback) {
    return new Request(session, callback);
  }

  /** Answers on the main thread, as the SDK does. */
  public void executeAsync() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        // Unlike the SDK, this makes no network call.
        GraphUser me = new GraphUser(session.getUserId(), session.getFirstName(), session.getLastName());
        callback.onCompleted(me, new Response());
      }
    });
  }
}
