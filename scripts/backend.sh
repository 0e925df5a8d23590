#!/usr/bin/env bash
# Starts (or stops) the app's backend on this machine: PostgreSQL and the Parse Server, both on
# loopback. Installs what is missing. Safe to run twice. Usage: scripts/backend.sh start|stop
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
run=${VQ_RUN_DIR:-/tmp/virtualqueue-backend}
pgbin=/usr/lib/postgresql/15/bin
pgport=${VQ_PG_PORT:-5433}
export PARSE_PORT=${PARSE_PORT:-1337}
health="http://localhost:$PARSE_PORT/parse/health"

install() {
  local missing=()
  [ -x "$pgbin/postgres" ] || missing+=(postgresql)
  command -v node >/dev/null || missing+=(nodejs npm)
  command -v curl >/dev/null || missing+=(curl)
  if [ ${#missing[@]} -gt 0 ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${missing[@]}"
  fi
  [ -d "$root/server/node_modules/parse-server" ] || (cd "$root/server" && npm ci --no-audit --no-fund --loglevel=error)
}

start() {
  if curl -sf "$health" >/dev/null 2>&1; then echo "backend already up"; return; fi
  install
  mkdir -p "$run" && chown postgres "$run"
  if [ ! -f "$run/pg/PG_VERSION" ]; then
    su postgres -c "$pgbin/initdb -D $run/pg -U postgres -A trust" >/dev/null
  fi
  if ! su postgres -c "$pgbin/pg_ctl -D $run/pg status" >/dev/null 2>&1; then
    su postgres -c "$pgbin/pg_ctl -D $run/pg -l $run/pg.log -w -o '-p $pgport -k $run -c listen_addresses=localhost' start" >/dev/null
  fi
  psql="psql -h localhost -p $pgport -U postgres -tAc"
  $psql "SELECT 1 FROM pg_roles WHERE rolname='virtualqueue'" | grep -q 1 ||
    $psql "CREATE ROLE virtualqueue LOGIN PASSWORD 'virtualqueue'"
  $psql "SELECT 1 FROM pg_database WHERE datname='virtualqueue'" | grep -q 1 ||
    $psql "CREATE DATABASE virtualqueue OWNER virtualqueue"
  export DATABASE_URI="postgres://virtualqueue:virtualqueue@localhost:$pgport/virtualqueue"
  (cd "$root/server" || exit 1; nohup node index.js >"$run/server.log" 2>&1 & echo $! >"$run/server.pid")
  for _ in $(seq 1 60); do
    if curl -sf "$health" >/dev/null 2>&1; then echo "backend up: http://localhost:$PARSE_PORT/parse"; return; fi
    sleep 1
  done
  echo "backend did not start; see $run/server.log" >&2
  tail -20 "$run/server.log" >&2
  exit 1
}

stop() {
  if [ -f "$run/server.pid" ]; then kill "$(cat "$run/server.pid")" 2>/dev/null || true; rm -f "$run/server.pid"; fi
  if [ -f "$run/pg/PG_VERSION" ]; then su postgres -c "$pgbin/pg_ctl -D $run/pg -m fast stop" >/dev/null 2>&1 || true; fi
}

"${1:-start}"
