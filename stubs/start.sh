#!/bin/bash
# The start (stand-in for Fabric Loader's launch): runs the host launcher with the mixin agent.
# Build first with `mvn -B -ntp verify` (or `mvn -B -ntp package -DskipTests`).
cd "$(dirname "$0")/.."
JDK=$(ls -d /usr/lib/jvm/temurin-25-jdk-* 2>/dev/null | head -1)
exec "${JDK:-$JAVA_HOME}/bin/java" -javaagent:target/syrono-1.0.0-agent.jar \
    -cp "target/classes:$(cat target/classpath.txt)" host.Launcher "$@"
