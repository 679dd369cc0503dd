#!/bin/sh
# Starts or stops the program's WebDAV server on 127.0.0.1 (Debian's apache2 and apache2-utils):
#   sh webdav-server/server.sh start|stop [folder] [port]
# The folder (default target/webdav) holds the server's files; its root/gs is the WebDAV folder,
# served as http://127.0.0.1:<port>/gs (default port 8088) to the user gsuser, password gspass.
set -e
dir="${2:-target/webdav}"
mkdir -p "$dir/root/gs" "$dir/lock" "$dir/logs"
export GS_DAV_DIR="$(cd "$dir" && pwd)" GS_DAV_PORT="${3:-8088}"
if [ "$1" = start ]; then
	htpasswd -bc "$GS_DAV_DIR/htpasswd" gsuser gspass 2>/dev/null
	if [ "$(id -u)" = 0 ]; then
		chmod 755 "$GS_DAV_DIR"
		chown -R www-data:www-data "$GS_DAV_DIR/root" "$GS_DAV_DIR/lock"
	fi
fi
exec /usr/sbin/apache2 -f "$(cd "$(dirname "$0")" && pwd)/httpd.conf" -k "$1"
