#!/bin/sh
# Creates the database and its user named in conf/dbase.cfg (afresh: an old one is dropped) and
# loads db/*.sql into it in name order, as that user. Needs a running PostgreSQL on this machine;
# run it as root or as the postgres user.
set -eu
cd "$(dirname "$0")/.."
cfg() { sed -n "s/^$1=//p" conf/dbase.cfg; }
DB=$(cfg database) USER=$(cfg user) PASSWORD=$(cfg password) HOST=$(cfg host) PORT=$(cfg port)

if [ "$(id -u)" = 0 ]; then AS_ADMIN="runuser -u postgres --"; else AS_ADMIN=; fi
$AS_ADMIN psql -X -q -v ON_ERROR_STOP=1 -p "$PORT" -d postgres \
    -v db="$DB" -v user="$USER" -v password="$PASSWORD" <<'SQL'
SET client_min_messages = warning;
SELECT format(CASE WHEN EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'user')
              THEN 'ALTER ROLE %I LOGIN PASSWORD %L' ELSE 'CREATE ROLE %I LOGIN PASSWORD %L' END,
              :'user', :'password') \gexec
DROP DATABASE IF EXISTS :"db" WITH (FORCE);
CREATE DATABASE :"db" OWNER :"user";
SQL

for f in db/*.sql; do
    [ -e "$f" ] || continue
    echo "loading $f"
    PGPASSWORD="$PASSWORD" psql -X -q -v ON_ERROR_STOP=1 -h "$HOST" -p "$PORT" -U "$USER" -d "$DB" -f "$f"
done
