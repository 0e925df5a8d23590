#!/usr/bin/env bash
# Starts the backend and the app under Robolectric: prints the screen's texts and saves
# target/screen-login.png. With a stand-in Facebook account it logs in and shows the home screen:
#   scripts/start.sh -Dfacebook.id=1001 -Dfacebook.token=t1001 -Dfacebook.firstName=Ann -Dfacebook.lastName=Lee
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res maven; }
trap 'scripts/backend.sh stop' EXIT
scripts/backend.sh start
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "$@" 2>&1 |
  grep -v "^WARNING\|^\[" || true
ls target/screen-*.png
