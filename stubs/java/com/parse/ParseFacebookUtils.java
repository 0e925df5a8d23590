// STAND-IN for Parse's Facebook utilities (Facebook sign-in cannot be had here).
// logIn signs in through the real Parse SDK with the stand-in account's id and token
// (ParseUser.logInWithInBackground("facebook", ...)); the server's stand-in token check accepts it.
package com.parse;

import android.app.Activity;

import com.facebook.Session;

import java.util.HashMap;
import java.util.Map;

import bolts.Continuation;
import bolts.Task;

public final class ParseFacebookUtils {

  private static final String AUTH_TYPE = "facebook";
  private static Session session;

  private ParseFacebookUtils() {
  }

  public static boolean isLinked(ParseUser user) {
    return user.isLinked(AUTH_TYPE);
  }

  public static Session getSession() {
    return session;
  }

  /**
   * The activity is ignored in this stub, unlike Parse, which starts Facebook login through it.
   */
  public static void logIn(Activity activity, final LogInCallback callback) {
    final Session account = Session.openFromSystemProperties();
    if (account == null) {
      callback.done(null, new ParseException(ParseException.OTHER_CAUSE, "No Facebook account"));
      return;
    }
    Map<String, String> authData = new HashMap<String, String>();
    authData.put("id", account.getUserId());
    authData.put("access_token", account.getAccessToken());
    ParseUser.logInWithInBackground(AUTH_TYPE, authData).continueWith(new Continuation<ParseUser, Void>() {
      @Override
      public Void then(Task<ParseUser> task) {
        if (task.isFaulted()) {
          Exception error = task.getError();
          callback.done(null, error instanceof ParseException ? (ParseException) error
              : new ParseException(error));
        } else {
          session = account;
          callback.done(task.getResult(), null);
        }
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }
}
