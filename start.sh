#!/usr/bin/env bash
# Starts the stand-in game with the mod, building it first where needed. The game reads console
# commands on standard input; config/ and options.txt land in run/.
set -euo pipefail
cd "$(dirname "$0")"
if ! build=$(mvn -q -B compile dependency:build-classpath -Dmdep.includeScope=runtime \
        -Dmdep.outputFile=target/classpath.txt </dev/null 2>&1); then
    echo "$build"
    exit 1
fi
mkdir -p run
cd run
exec java -cp "../target/classes:$(cat ../target/classpath.txt)" net.fabricmc.loader.standin.Launcher
