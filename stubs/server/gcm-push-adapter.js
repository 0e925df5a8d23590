// STAND-IN for the push transport (GCM cannot be had here).
// Parse Server hands each push to `adapter`; it keeps the payload for every installation's
// deviceToken. The phone's side of the stand-in (stubs/java/com/google/android/gsf/GcmStandIn.java)
// collects them with GET /gcm/<deviceToken>, which hands out and forgets what waits for that token.
// Each message carries what GCM hands the phone: data, channel, push_id and time.
// server/index.js hands in its express module.
const crypto = require('crypto');

module.exports = express => {
  const pending = new Map();

  const adapter = {
    getValidPushTypes() {
      return ['android'];
    },
    async send(body, installations) {
      const message = {
        data: JSON.stringify(body.data || {}),
        channel: (body.channels || [])[0] || '',
        push_id: crypto.randomUUID(),
        time: new Date().toISOString(),
      };
      return installations.map(installation => {
        const token = installation.deviceToken;
        if (!pending.has(token)) pending.set(token, []);
        pending.get(token).push(message);
        return { transmitted: true, device: { deviceToken: token, deviceType: installation.deviceType } };
      });
    },
  };

  const router = express.Router();
  router.get('/:token', (req, res) => {
    res.json(pending.get(req.params.token) || []);
    pending.delete(req.params.token);
  });

  return { adapter, router };
};
