#!/bin/bash
# Run by Maven (generate-sources): puts the support-library AARs on the class path, makes R and
# the resources apk with Debian's aapt, and builds the native key stand-ins of stubs/native.
set -e
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-res $T/native
RES_ARGS=""
PKGS="com.torrivel.address:com.torrivel.auction.order:com.torrivel.coupon:com.torrivel.library:com.torrivel.order:com.torrivel.payshare:com.torrivel.ui:com.torrivel.yiqu"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
  fi
  case "$name" in
    androidx.test.*) out=$T/test-classes ;;
    *) out=$T/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $out
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS="$RES_ARGS -S $dir/res"; fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  case "$name" in androidx.test.*) ;; *) PKGS="$PKGS:$pkg" ;; esac
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $RES_ARGS \
  -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$PKGS" -J $T/generated-sources/r -F $T/resources.ap_
JAVA_INC=$(dirname $(dirname $(readlink -f $(which javac))))/include
for lib in tgsdk yipaiSDK; do
  gcc -shared -fPIC -O2 -I"$JAVA_INC" -I"$JAVA_INC/linux" -DLIB_$lib \
    -o $T/native/lib$lib.so stubs/native/keys.c
done
# The app keeps its own com.torrivel.yipai.Manifest; aapt's copies would clash with it.
find $T/generated-sources/r -name Manifest.java -delete
# Server stand-in (stubs/server): the hosts file of the tests, with an own loopback address per build dir
# so that builds in several dirs can run their stand-ins at once, and a self-signed certificate for its
# https side (a key store for the server, a trust store for the app).
IP=127.0.$(( $(echo "$T" | cksum | cut -d' ' -f1) % 250 + 1 )).1
grep -v '^#' stubs/hosts | sed "s/^127\.0\.0\.1 /$IP /" > $T/hosts
if [ ! -f $T/stub-trust.jks ] || [ stubs/hosts -nt $T/stub-trust.jks ]; then
  rm -f $T/stub-server.jks $T/stub-trust.jks
  SAN=$(grep -v '^#' stubs/hosts | tr ' ' '\n' | grep -v '^127\.' | sed 's/^/dns:/' | paste -sd,)
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$SAN" \
    -keystore $T/stub-server.jks -storepass stubpass -keypass stubpass -storetype JKS 2>/dev/null
  keytool -exportcert -alias stub -keystore $T/stub-server.jks -storepass stubpass -file $T/stub.cer 2>/dev/null
  keytool -importcert -noprompt -alias stub -file $T/stub.cer -keystore $T/stub-trust.jks -storepass stubpass -storetype JKS 2>/dev/null
fi
