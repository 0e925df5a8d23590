// STAND-IN for Facebook's token check (Facebook cannot be reached here).
// Parse Server calls it for authData.facebook; it accepts the phone stand-in's accounts:
// an id and an access token, both present. It proves nothing about a real Facebook account.
// Parse Server hands in its Parse module.
module.exports = Parse => ({
  validateAuthData(authData) {
    if (authData && authData.id && authData.access_token) {
      return Promise.resolve();
    }
    throw new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Facebook auth is invalid for this user.');
  },
  validateAppId() {
    return Promise.resolve();
  },
});
