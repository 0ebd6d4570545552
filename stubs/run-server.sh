#!/bin/sh
# Starts the stub API server (stands in for the app's NetworkManager.HOST_API) from the project root:
#   stubs/run-server.sh [port]                 (default 8089; prints the base URL for -Dsos.api.host)
#   stubs/run-server.sh approve <email> [port] (approves a staff account on the running server)
set -e
cd "$(dirname "$0")/.."
mkdir -p target/stub-server
mvn -q -B dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/stub-server/classpath.txt \
    >target/stub-server/mvn.log 2>&1 || { cat target/stub-server/mvn.log; exit 1; }
CP="target/stub-server/classes:$(cat target/stub-server/classpath.txt)"
javac -nowarn -d target/stub-server/classes -cp "$CP" stubs/server/stubserver/*.java
exec java -cp "$CP" stubserver.StubApiServer "$@"
