// The app's backend: a Parse Server on PostgreSQL, listening on this machine only.
// Every setting comes from the environment, with values for this machine.
const path = require('path');
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const Parse = require('parse/node').Parse;
const gcm = require('../stubs/server/gcm-push-adapter')(express);
const facebookAuth = require('../stubs/server/facebook-auth')(Parse);

const port = Number(process.env.PARSE_PORT || 1337);
const host = process.env.PARSE_HOST || 'localhost';
const mountPath = '/parse';

const server = new ParseServer({
  databaseURI: process.env.DATABASE_URI || 'postgres://virtualqueue:virtualqueue@localhost:5432/virtualqueue',
  appId: process.env.PARSE_APP_ID || 'virtualqueue',
  clientKey: process.env.PARSE_CLIENT_KEY || 'virtualqueue-client',
  masterKey: process.env.PARSE_MASTER_KEY || 'virtualqueue-master',
  masterKeyIps: ['127.0.0.1', '::1'],
  serverURL: `http://${host}:${port}${mountPath}`,
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  allowClientClassCreation: true,
  enforcePrivateUsers: false,
  filesAdapter: new FSFilesAdapter(),
  push: { adapter: gcm.adapter },
  auth: { facebook: { module: facebookAuth } },
});

(async () => {
  await server.start();
  // Parse's array Add appends to the array as it stands; the array_add that start() creates takes DISTINCT
  // of the existing entries first, which reorders them (the queue's order). Replace it with a plain append.
  await server.config.databaseController.adapter._client.none(`CREATE OR REPLACE FUNCTION array_add("array" jsonb, "values" jsonb)
    RETURNS jsonb LANGUAGE sql IMMUTABLE STRICT AS $function$ SELECT "array" || "values" $function$`);
  const app = express();
  app.use(mountPath, server.app);
  app.use('/gcm', gcm.router);
  app.listen(port, host, () => console.log(`parse-server listening on http://${host}:${port}${mountPath}`));
})().catch(e => {
  console.error(e);
  process.exit(1);
});
