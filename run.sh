#!/bin/bash
# Starts the stand-ins from stubs/ on this machine, then ModernRcon (built first if needed), with
# the JVM settings that lead it to them. The stand-ins end when the program exits. This terminal
# is the game stand-in's console: a line "<name>: <text>" typed here is in-game chat.
# Usage: ./run.sh [newest version the server list announces, e.g. v0.7]
cd "$(dirname "$0")" || exit 1
export LC_ALL=C.UTF-8
if [ ! -f target/modernrcon.jar ] || [ -n "$(find src pom.xml -newer target/modernrcon.jar)" ]; then
	mvn -q -B package -DskipTests || exit 1
fi
mkdir -p Servers MessageCenter
java stubs/ServerList.java 52020 $1 &
LIST=$!
java stubs/AddressPage.java 8099 &
ADDRESS=$!
java stubs/GameServer.java 28960 secret stubs/server.cfg <&0 &
GAME=$!
trap 'kill $LIST $ADDRESS $GAME 2>/dev/null' EXIT
# The 11-point fonts give the window the room its layout was drawn for.
java -Djdk.net.hosts.file=stubs/hosts -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8099 \
	-Dswing.plaf.metal.controlFont=Dialog-PLAIN-11 -Dswing.plaf.metal.userFont=Dialog-PLAIN-11 \
	-jar target/modernrcon.jar
