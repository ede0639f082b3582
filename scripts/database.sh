#!/usr/bin/env bash
# Installs MariaDB from Debian when it is absent, starts it on loopback with lower_case_table_names=1,
# and creates the database and its user named by the Database.* settings of the application home's
# lorvemex.xml (LORVEMEX_HOME, the sample home by default). Run as root.
set -euo pipefail

HOME_DIR="${LORVEMEX_HOME:-$(cd "$(dirname "$0")/.." && pwd)/home}"
CONFIG="$HOME_DIR/lorvemex.xml"

setting() {
    sed -n "s|.*<entry key=\"$1\">\(.*\)</entry>.*|\1|p" "$CONFIG"
}

URL="$(setting Database.URL)"
DB_USER="$(setting Database.User)"
DB_PASSWORD="$(setting Database.Password)"
# jdbc:mariadb://host:port/database
HOST_PORT="${URL#jdbc:mariadb://}"
DB_NAME="${HOST_PORT#*/}"
DB_NAME="${DB_NAME%%\?*}"
HOST_PORT="${HOST_PORT%%/*}"
DB_PORT="${HOST_PORT##*:}"
[ "$DB_PORT" = "$HOST_PORT" ] && DB_PORT=3306

if ! command -v mariadbd >/dev/null 2>&1; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -qq
    apt-get install -y -qq mariadb-server >/dev/null
fi

cat > /etc/mysql/mariadb.conf.d/99-lorvemex.cnf <<CNF
[mysqld]
bind-address = 127.0.0.1
port = $DB_PORT
lower_case_table_names = 1
CNF

if ! mariadb-admin ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld
    (mariadbd-safe >/dev/null 2>&1 &)
    for _ in $(seq 1 60); do
        mariadb-admin ping >/dev/null 2>&1 && break
        sleep 1
    done
fi
mariadb-admin ping >/dev/null

mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB is up on 127.0.0.1:$DB_PORT with database $DB_NAME for user $DB_USER"
